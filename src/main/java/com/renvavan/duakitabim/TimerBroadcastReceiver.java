/*
 * Builds a notification each time the broadcast arrives. The notification shows a random phrase
 * from the bundled asset text/duakitabim.txt, and tapping it opens ShowActivity with the full
 * phrase. onReceive copies the extras into fields and calls NotificationCenter, which reads the
 * phrase through getRandomPhrase and getTextFileFromAsset. Those helpers share state through
 * fields such as context, filetoload, recordno and recordinfo. The class also holds helpers to
 * strip a {…} block, zero-pad record numbers, filter colon-separated contact lines, send SMS and
 * read settings.
 */
package com.renvavan.duakitabim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Html;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class TimerBroadcastReceiver extends BroadcastReceiver {
	Cursor cursor;
	Question currentrecord;
	String[] parts;
	Context context;
	String sendertype;
	String soundfile;

	NotificationManager nm;
	TextView tv;

	String type;
	String body;
	String recordno;
	int notificationid;
	String originalmessage;
	String correctanswer = "";

	String recordinfo;
	String filetoload;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Kept in a field because NotificationCenter and the asset and toast helpers all read it.
		this.context = ctx;

		Bundle bundle = intent.getExtras();
		filetoload = bundle.getString("filetoload");
		notificationid = bundle.getInt("notificationid");
		body = bundle.getString("body");
		type = bundle.getString("type");
		recordno = bundle.getString("recordno");
		soundfile = bundle.getString("soundfile");
		sendertype = bundle.getString("sendertype");

		NotificationCenter();
	}

	public void NotificationCenter() {
		// Overwrites the "filetoload" extra, so the phrase always comes from duakitabim.txt.
		filetoload = "duakitabim.txt";
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = 0;
		// A body longer than one character picks the green icon; the same test picks the image
		// inside the custom view below.
		if (body.length() > 1) {
			icon = R.drawable.myicongreen;
		} else {
			icon = R.drawable.myicon;
		}

		CharSequence tickerText = "Dua vakti";
		long when = System.currentTimeMillis();
		// Also sets recordno, recordinfo and originalmessage as side effects.
		String mymessage = getRandomPhrase(filetoload);

		Notification notification = new Notification(icon, tickerText, when);

		// ref to the layout
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.remoteview);

		if (body.length() > 1) {
			contentView.setImageViewResource(R.id.remoteimage,
					R.drawable.myicongreen);
		} else {
			contentView.setImageViewResource(R.id.remoteimage,
					R.drawable.myicon);
		}

		String kisasoz = "";
		// Shortens the text for the notification; a 25-character phrase shows its first 20
		// characters plus "...". Html.fromHtml then interprets any markup in the shortened text.
		if (mymessage.length() > 20) {
			kisasoz = mymessage.substring(0, 20) + "...";
		} else {
			kisasoz = mymessage;
		}

		contentView.setTextViewText(R.id.remotetext,
				Html.fromHtml(kisasoz));
		notification.contentView = contentView;

		// open the next activity during notification
		Intent detailIntent = new Intent(context, ShowActivity.class);
		Bundle bundle = new Bundle();
		// The full phrase, including its "$" separator, is handed over; ShowActivity splits it
		// into its Arabic and Turkish parts.
		bundle.putString("soz", mymessage);
		detailIntent.putExtras(bundle);
		// Using notificationid as the request code keeps the pending intents of different
		// notifications apart. FLAG_ONE_SHOT lets each one fire once; FLAG_UPDATE_CURRENT gives a
		// repeated notification its new phrase.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notificationid, detailIntent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

		// This --> you can't delete it with clear
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Ongoing keeps the notification from being swept away, and auto-cancel removes it once
		// the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.contentIntent = contentIntent;

		// A later notify with the same id replaces this notification instead of adding another.
		nm.notify(notificationid, notification);
	}

	
	/**
	 * Removes the first {…} block; "abc{x}def" gives left 3 and right 5, so "{x}" is cut out and
	 * "abcdef" is returned. replace removes every copy of that exact block, not just the first.
	 * Without both braces the text is returned unchanged.
	 */
	private String cutoutAnswer(String mes) {
		int left = -1;
		int right = -1;
		String yeniMes;
		for (int i = 0; i < mes.length(); i++) {
			if (mes.charAt(i) == '{') {
				left = i;
				break;
			}
		}
		// The search starts at the '{', so a '}' before it is ignored; Math.max keeps the start at
		// 0 when no '{' was found.
		for (int i = Math.max(left, 0); i < mes.length(); i++) {
			if (mes.charAt(i) == '}') {
				right = i;
				break;

			}
		}
		if (left != -1 && right != -1) {
			yeniMes = mes.substring(left, right + 1);
			yeniMes = mes.replace(yeniMes, "");
			return yeniMes;
		} else {
			return mes;
		}
	}

	/**
	 * Turns a 0-based number into a 1-based string padded to at least three digits: 4 gives "005",
	 * 99 gives "100", 1234 gives "1235".
	 */
	private String modifyrecordno(int recno) {
		String newrec = "";
		String gec = String.valueOf(recno + 1);
		if (gec.length() == 1)
			newrec = "00" + gec;
		if (gec.length() == 2)
			newrec = "0" + gec;
		if (gec.length() == 3)
			newrec = gec;
		if (gec.length() > 3)
			newrec = gec;

		return newrec;
	}

	// Remove inactive persons out of the original list (keep active)
	private ArrayList<String> RemoveInactivePersons(ArrayList<String> phonelist) {
		ArrayList<String> temp = new ArrayList<String>();

		for (int k = 0; k < phonelist.size(); k++) {
			// Each entry is colon-separated and the fifth field is the active flag; an entry with
			// fewer than five fields makes this index throw.
			String active = phonelist.get(k).split(":")[4];

			// The flag is matched without regard to surrounding spaces or case, so " TRUE " counts
			// as active.
			if (active.trim().equalsIgnoreCase("true")) {
				// Keep only active persons:
				temp.add(phonelist.get(k));
			}

		}
		return temp;
	}

	// Send SMS
	private boolean sendMyMessage(String phoneNo, String Person, String message,
			boolean allowmultipart) {

		try {
			SmsManager sms = SmsManager.getDefault();
			// divideMessage cuts the text into SMS-sized parts, and all of them go out as one
			// multipart message.
			ArrayList<String> parts = sms.divideMessage(message);
			sms.sendMultipartTextMessage(phoneNo, null, parts, null, null);

			Toast toast = Toast.makeText(context,
					"Message Sent to  " + Person, Toast.LENGTH_SHORT);
			toast.show();

			return true;

		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			return false;
		}

	}

	// Get the phrase with the given record number from the text file
	private String getPhrase(String recordno) {
		String answer;
		try {
			// recordno is a 1-based record number; a non-numeric value throws here, and the catch
			// returns the error text.
			int ind = Integer.parseInt(recordno);

			// reads the text from an asset file
			String message = getTextFileFromAsset(filetoload);
			String idioms[] = message.split("\\&");

			// precautions
			if (ind > idioms.length) {
				ind = 0;
			}

			// Record 3 reads idioms[2], and recordinfo becomes "3/N", where N is the entry count.
			answer = idioms[ind - 1];
			recordinfo = String.valueOf(ind) + "/"
					+ String.valueOf(idioms.length);
			originalmessage = answer;
			if (!answer.contains("%")) {
				answer = originalmessage;
			}
		} catch (Exception e) {

			answer = "There was an error loading your file or processing it.";
		}
		return answer;
	}

	public String getTextFileFromAsset(String filename) {
		StringBuilder sb = new StringBuilder();
		try {
			// Assets are looked up under text/; if opening or reading fails, whatever was read so
			// far is returned, possibly an empty string.
			InputStream is = context.getAssets().open("text/" + filename);
			BufferedReader br;
			String line;
			br = new BufferedReader(new InputStreamReader(is));
			// readLine strips line endings, so each line gets "\n" appended and the original
			// layout is kept inside an entry.
			while ((line = br.readLine()) != null) {
				// process the line.
				sb.append(line).append("\n");
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// Get Random line from text file
	private String getRandomPhrase(String filename) {
		String answer;
		try {
			// reads the text from an asset file
			String message = getTextFileFromAsset(filename);
			// Entries in the asset are separated by "&"; split returns at least one element, so
			// the bound passed to nextInt is never zero.
			String idioms[] = message.split("\\&");
			Random rnd = new Random();

			// 1-based record number
			int ind = rnd.nextInt(idioms.length) + 1;

			// With 50 entries, nextInt gives 0 to 49, the record number runs 1 to 50, and the
			// index read is that number minus one.
			answer = idioms[ind - 1];

			// recordno is stored as the same 1-based number, matching what getPhrase expects.
			recordinfo = String.valueOf(ind) + "/"
					+ String.valueOf(idioms.length);
			originalmessage = answer;
			recordno = String.valueOf(ind);
			if (!answer.contains("%")) {
				answer = originalmessage;
			}
		} catch (Exception e) {

			answer = "There was an error loading your file or processing it.";
		}
		return answer;
	}

	private String LoadGeneralSettings(String key) {
		SharedPreferences sp = context.getSharedPreferences("myprefs",
				Context.MODE_PRIVATE);
		// Any key that was never stored reads as "true".
		return sp.getString(key, "true");
	}

}
