/*
 * Shows one row per stored reminder and lets that row's button set or cancel the reminder's alarm.
 * showReminders rebuilds every row from the table and tags each button with its cursor position.
 * onClick reopens the table, finds the row at that position and calls setTimerAlert.timerAlert. It
 * then writes the new label back with updateReminder and redraws, so the screen always shows the
 * stored label.
 */
package com.renvavan.duakitabim;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lists the stored reminders, each with its time and a button labelled with its last column:
 * "Kur" sets its alarm, "Iptal" cancels it, and the label turns to the other one.
 */
public class ReminderListActivity extends Activity implements View.OnClickListener {
	private RemindersDbAdapter dbhelper;
	LinearLayout reminders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminderlist);
		reminders = (LinearLayout) findViewById(R.id.reminders);
		dbhelper = new RemindersDbAdapter(this);
		showReminders();
	}

	private void showReminders() {
		// Clearing first keeps repeated calls from stacking a second copy of every row.
		reminders.removeAllViews();
		dbhelper.open();
		Cursor cursor = dbhelper.fetchAllReminders();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			View row = getLayoutInflater().inflate(R.layout.reminderrow, reminders, false);
			((TextView) row.findViewById(R.id.remindertime)).setText(cursor.getString(3));
			Button kur = (Button) row.findViewById(R.id.btnKurIptal);
			kur.setText(cursor.getString(8));
			// The button keeps its row's position in the cursor.
			kur.setTag(cursor.getPosition());
			kur.setOnClickListener(this);
			reminders.addView(row);
		}
		cursor.close();
		dbhelper.close();
	}

	@Override
	public void onClick(View v) {
		dbhelper.open();
		Cursor cursor = dbhelper.fetchAllReminders();
		// A position finds the same row only while the table, ordered by _id, is unchanged since
		// the rows were drawn.
		cursor.moveToPosition((Integer) v.getTag());
		int RowId = cursor.getInt(0);
		// Stays "Kur" when the alarm is cancelled or refused as past; only a successful set turns
		// it to "Iptal".
		String situation = "Kur";
		if (cursor.getString(8).equals("Kur")) {
			if (setTimerAlert.timerAlert(getApplicationContext(), cursor, RowId, 1, "ontime")
					.equalsIgnoreCase("deadtime")) {
				Toast.makeText(this, "Geçmiş tarih kullanamazsınız.", Toast.LENGTH_SHORT).show();
			} else {
				situation = "Iptal";
			}
		} else {
			setTimerAlert.timerAlert(getApplicationContext(), cursor, RowId, 0, "ontime");
		}
		// All eight values go back as read except the label, since updateReminder rewrites the
		// whole row.
		dbhelper.updateReminder(RowId, cursor.getString(1), cursor.getString(2),
				cursor.getString(3), cursor.getString(4), cursor.getString(5),
				cursor.getString(6), cursor.getString(7), situation);
		cursor.close();
		dbhelper.close();
		showReminders();
	}
}
