/*
 * Builds a reminder's broadcast from its cursor row, then either cancels it or turns the row's
 * time into a moment today or tomorrow and schedules it with AlarmManager.
 */
package com.renvavan.duakitabim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

/**
 * Sets or cancels the alarm of one reminder: the cursor stands on its row, in
 * RemindersDbAdapter.fetchAllReminders' columns. Each row id has its own pending intent.
 */
public class setTimerAlert {

	/**
	 * With set 1 the broadcast to TimerBroadcastReceiver is scheduled at the row's HH:mm, repeating
	 * every day for "daily" rows; any other set cancels it. Answers "deadtime" when the time can't
	 * be scheduled (not a time, or already past for a row that doesn't repeat), else timertag.
	 */
	public static String timerAlert(Context context, Cursor cursor, int rowId, int set,
			String timertag) {
		Intent intent = new Intent(context, TimerBroadcastReceiver.class);
		intent.putExtra("filetoload", "duakitabim.txt");
		intent.putExtra("notificationid", rowId);
		intent.putExtra("body", cursor.getString(2));
		intent.putExtra("soundfile", cursor.getString(4));
		intent.putExtra("recordno", cursor.getString(5));
		intent.putExtra("type", cursor.getString(6));
		intent.putExtra("sendertype", cursor.getString(7));
		// The row id as request code keeps each reminder's pending intent apart. Extras don't
		// count when pending intents are matched, so a later cancel for the same id finds the one
		// set here, and FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent alarm = PendingIntent.getBroadcast(context, rowId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (set != 1) {
			alarmManager.cancel(alarm);
			return timertag;
		}

		Calendar when = Calendar.getInstance();
		try {
			// A time without a colon, like "0800", leaves time[1] missing and ends as "deadtime";
			// Calendar.getInstance is lenient, so "25:00" rolls to 01:00 the next day.
			String[] time = cursor.getString(3).split(":");
			when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
			when.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			return "deadtime";
		}
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		boolean daily = "daily".equals(cursor.getString(6));
		// Example: at 13:00, a daily "12:30" moves to 12:30 tomorrow, while a one-off "12:30" is
		// refused.
		if (when.before(Calendar.getInstance())) {
			if (!daily) {
				return "deadtime";
			}
			when.add(Calendar.DAY_OF_MONTH, 1);
		}
		if (daily) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(),
					AlarmManager.INTERVAL_DAY, alarm);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), alarm);
		}
		return timertag;
	}
}
