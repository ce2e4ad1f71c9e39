/*
 * Opens the reminders database through a SQLiteOpenHelper that creates the table on first use, and
 * reads and writes its rows. Callers call open() before any query or write and close() after; each
 * open makes a fresh helper and writable database. createReminder and updateReminder share
 * values(), which maps their eight arguments onto the columns by position.
 */
package com.renvavan.duakitabim;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reminders table. Each row holds, in createReminder's order: title, body, time (HH:mm),
 * sound, record number, repeat type ("daily" repeats every day), sender type, and the label of its
 * button on the reminders screen ("Kur" to set it, "Iptal" to cancel it).
 */
public class RemindersDbAdapter {
	private static final String DATABASE_NAME = "reminders.db";
	private static final String DATABASE_TABLE = "reminders";
	/** fetchAllReminders gives these columns: the row id, then the eight values. */
	private static final String[] COLUMNS = { "_id", "title", "body", "time", "sound",
			"recordno", "type", "sendertype", "status" };

	private final Context context;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + DATABASE_TABLE + " (_id integer primary key autoincrement,"
					+ " title text, body text, time text, sound text, recordno text, type text,"
					+ " sendertype text, status text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public RemindersDbAdapter(Context context) {
		this.context = context;
	}

	public void open() {
		dbHelper = new DatabaseHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * The rows in the order they were made. The count is read before returning, so it stays
	 * readable after close().
	 */
	public Cursor fetchAllReminders() {
		// Ordering by _id is what lets ReminderListActivity address a row by its cursor position.
		Cursor cursor = db.query(DATABASE_TABLE, COLUMNS, null, null, null, null, "_id");
		cursor.getCount();
		return cursor;
	}

	public void createReminder(String title, String body, String time, String sound,
			String recordno, String type, String sendertype, String status) {
		db.insert(DATABASE_TABLE, null,
				values(title, body, time, sound, recordno, type, sendertype, status));
	}

	public void updateReminder(long rowId, String title, String body, String time,
			String sound, String recordno, String type, String sendertype, String status) {
		// Matches one row by its id; a rowId with no row changes nothing.
		db.update(DATABASE_TABLE,
				values(title, body, time, sound, recordno, type, sendertype, status),
				"_id=?", new String[] { String.valueOf(rowId) });
	}

	/**
	 * Value i goes to COLUMNS[i + 1], skipping _id, so arguments must follow the column order:
	 * values("Dua", "", "08:00", ...) puts "Dua" in title and "08:00" in time. A ninth value would
	 * run past COLUMNS and throw ArrayIndexOutOfBoundsException.
	 */
	private static ContentValues values(String... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < values.length; i++) {
			row.put(COLUMNS[i + 1], values[i]);
		}
		return row;
	}
}
