/*
 * Works against the Robolectric application's database, alarm shadow and notification shadow.
 * stored() gives each row as "time type status", and addReminder inserts a "Kur" row straight into
 * the table. openReminders reaches the reminders screen through the main screen's button with
 * first-start seeding stopped, so only a test's own rows appear. fireAlarm sets a row there and
 * sends its pending intent as AlarmManager would, so TimerBroadcastReceiver posts the notification
 * the tests inspect.
 */
package com.renvavan.duakitabim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Reminders: the first start's defaults, the reminders screen, the alarm and its notification. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	Context app = RuntimeEnvironment.getApplication();
	AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	List<ScheduledAlarm> alarms() {
		// Cancelled alarms drop out of this list, so its size counts live alarms.
		return shadowOf(alarmManager).getScheduledAlarms();
	}

	List<String> stored() {
		RemindersDbAdapter db = new RemindersDbAdapter(app);
		db.open();
		Cursor cursor = db.fetchAllReminders();
		List<String> rows = new ArrayList<>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			rows.add(cursor.getString(3) + " " + cursor.getString(6) + " " + cursor.getString(8));
		}
		cursor.close();
		db.close();
		return rows;
	}

	@Test
	public void firstStartSeedsAndSchedulesThreeDailyRemindersOnce() {
		List<Runnable> background = new ArrayList<>();
		// Collecting the background task instead of running it lets the test count how many a
		// start queues and run it by hand.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Robolectric.buildActivity(DuaKitabim.class).setup();
		assertEquals(1, background.size());
		background.get(0).run();
		// Idling runs whatever the task posts back to the main thread after its background work.
		shadowOf(Looper.getMainLooper()).idle();

		// Seeding stores three daily rows already labelled "Iptal" and schedules one repeating
		// alarm per row; the first fires at 08:00 every day.
		assertEquals(
				Arrays.asList("08:00 daily Iptal", "12:30 daily Iptal", "19:15 daily Iptal"),
				stored());
		assertEquals(3, alarms().size());
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(alarms().get(0).triggerAtTime);
		assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, first.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).interval);

		Robolectric.buildActivity(DuaKitabim.class).setup();
		// A second start queues no new task and leaves three rows, so seeding happens once.
		assertEquals(1, background.size());
		assertEquals(3, stored().size());
	}

	/** Opens the reminders screen from the main screen's button. */
	ReminderListActivity openReminders() {
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		DuaKitabim main = Robolectric.buildActivity(DuaKitabim.class).setup().get();
		main.findViewById(R.id.btnReminder).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ReminderListActivity.class, intent).setup().get();
	}

	Button button(ReminderListActivity screen, int row) {
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.reminders);
		return (Button) rows.getChildAt(row).findViewById(R.id.btnKurIptal);
	}

	void addReminder(String time, String type, String body) {
		RemindersDbAdapter db = new RemindersDbAdapter(app);
		db.open();
		// Title "Dua", sound "noalarm", record "1", sender "0" and label "Kur", in
		// createReminder's column order.
		db.createReminder("Dua", body, time, "noalarm", "1", type, "0", "Kur");
		db.close();
	}

	@Test
	public void reminderButtonsSetAndCancelTheirAlarm() {
		addReminder("08:00", "daily", "");
		addReminder("00:00", "once", "");
		ReminderListActivity screen = openReminders();
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.reminders);
		assertEquals(2, rows.getChildCount());
		assertEquals("08:00", ((TextView) rows.getChildAt(0).findViewById(R.id.remindertime)).getText());
		assertEquals("Kur", button(screen, 0).getText());

		button(screen, 0).performClick();
		// Each click rebuilds the rows, so the button is looked up again rather than reused from
		// before the click.
		assertEquals("Iptal", button(screen, 0).getText());
		assertEquals(1, alarms().size());
		button(screen, 0).performClick();
		assertEquals("Kur", button(screen, 0).getText());
		assertEquals(0, alarms().size());

		// A reminder that doesn't repeat can't be set for a time already past today.
		button(screen, 1).performClick();
		// 00:00 today is already past at any later moment of the day, so a once row gets
		// "deadtime", the toast and no alarm, and keeps "Kur".
		assertEquals("Geçmiş tarih kullanamazsınız.", ShadowToast.getTextOfLatestToast());
		assertEquals("Kur", button(screen, 1).getText());
		assertEquals(0, alarms().size());
		assertEquals(Arrays.asList("08:00 daily Kur", "00:00 once Kur"), stored());
	}

	/**
	 * Adds a reminder, sets it on the reminders screen and fires its alarm as AlarmManager would.
	 * The notification's id is the reminder's row id.
	 */
	Notification fireAlarm(String body) throws Exception {
		addReminder("12:30", "daily", body);
		// With ids counted from 1 and no row deleted, the row count after the insert equals the
		// new row's id.
		int row = stored().size();
		button(openReminders(), row - 1).performClick();
		for (ScheduledAlarm alarm : alarms()) {
			// Each reminder's pending intent carries its row id as notificationid, which picks out
			// the alarm just set among any others.
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("notificationid", 0) == row) {
				alarm.operation.send();
			}
		}
		// Sending only queues the broadcast; idling delivers it to the receiver, which posts the
		// notification.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(row);
	}

	@Test
	public void alarmPostsANotificationWithARandomPrayer() throws Exception {
		Notification notification = fireAlarm("");
		assertEquals(R.drawable.myicon, notification.icon);
		assertEquals(R.layout.remoteview, notification.contentView.getLayoutId());
		Intent show = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
		// The soz extra holds the prayer's two texts joined by "$".
		assertEquals(2, show.getStringExtra("soz").split("\\$").length);

		// Fired again under the same id, the notification opens the prayer that it now shows.
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Twenty firings of row 1's alarm check each time that the shown text, the first 20
		// characters of soz plus "...", belongs to the prayer the notification opens.
		for (int i = 0; i < 20; i++) {
			alarms().get(0).operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			notification = shadowOf(nm).getNotification(1);
			String soz = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("soz");
			TextView shown = (TextView) notification.contentView.apply(app, null).findViewById(R.id.remotetext);
			assertEquals(soz.substring(0, 20) + "...", shown.getText().toString());
		}

		// A second reminder with body "Sabah" becomes row 2, and its notification gets the green
		// icon instead.
		assertEquals(R.drawable.myicongreen, fireAlarm("Sabah").icon);
	}

	@Test
	public void notificationTapShowsThePrayerAndItsButtonsWork() throws Exception {
		Intent show = shadowOf(fireAlarm("").contentIntent).getSavedIntent();
		String[] record = show.getStringExtra("soz").split("\\$");
		ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class, show).setup();
		ShowActivity screen = controller.get();
		TextView arabic = (TextView) screen.findViewById(R.id.txtSozArabic);
		// The screen shows the two parts of soz trimmed, Arabic from the first and Turkish from
		// the second.
		assertEquals(record[0].trim(), arabic.getText().toString());
		assertEquals(record[1].trim(), ((TextView) screen.findViewById(R.id.txtSozTurkish)).getText().toString());

		screen.findViewById(R.id.btnFavoriekle).performClick();
		File favourites = new File(Environment.getExternalStorageDirectory(),
				"DuaKitabim/favoriler/favorisozlerim.txt");
		assertEquals(record[0].trim() + "\n" + record[1].trim(),
				new String(Files.readAllBytes(favourites.toPath()), StandardCharsets.UTF_8));

		screen.findViewById(R.id.btnIncfontsize).performClick();
		assertEquals(36f, arabic.getTextSize(), 0f);
		// The size is saved on pause under "fontsize" in the "settings" preferences; the stored 14
		// is not the 36 shown, so the preference doesn't hold pixels.
		controller.pause();
		assertEquals(14, app.getSharedPreferences("settings", 0).getInt("fontsize", 0));

		screen.findViewById(R.id.btnGotoapplication).performClick();
		assertEquals(DuaKitabim.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
