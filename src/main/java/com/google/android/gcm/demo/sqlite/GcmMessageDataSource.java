/*
 * Stores received push messages in the local SQLite table tbl_gcm_message and reads them back,
 * with MySQLiteHelper supplying the database. Callers must call open() before save, delete,
 * deleteall, deletemsg or get, because database stays null until then, and close() when done. Each
 * row read back becomes a GcmMessage.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mobile.recharge.vodarech.GcmMessage;

import java.util.ArrayList;
import java.util.List;

public class GcmMessageDataSource {

	final private static String tag = "GcmMessageDataSource";

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * The order here is what cursorToGcmMessage relies on, since it reads columns by position 0 to
	 * 4.
	 */
	private String[] allColumns = { "id",
			"date_time", "message",
			"title",
			"sender" };

	public GcmMessageDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		dbHelper.onOpen(database);
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void save(String date_time, String message, String sender,
			String title) {
		ContentValues values = new ContentValues();
		values.put("date_time", date_time);
		values.put("message", message);
		values.put("sender", sender);
		values.put("title", title);
		database.insert("tbl_gcm_message", null, values);
	}

	public void deleteall() {
		database.delete("tbl_gcm_message", null, null);
	}

	/**
	 * Removes rows whose date_time, normalised by SQLite datetime(), sorts as text before
	 * beforeDate, so beforeDate needs the same "YYYY-MM-DD HH:MM:SS" form for the comparison to
	 * mean earlier in time.
	 */
	public void delete(String beforeDate) {
		Log.i(tag,"delete:beforeDate:"+beforeDate);
		// bound as an argument so the date text cannot alter the statement
		database.delete("tbl_gcm_message", " datetime("
				+ "date_time" + ") < ?", new String[] { String.valueOf(beforeDate) });
	}
	public void deletemsg(int idd) {
		Log.i(tag,"delete:message:"+idd);
		database.delete("tbl_gcm_message",  "id" + "=" + idd, null);
	}

	/**
	 * noOfRow becomes the SQL LIMIT and rows come newest id first, so "10" returns the ten highest
	 * ids, and a null limit returns every row.
	 */
	public List<GcmMessage> get(String noOfRow) {
		List<GcmMessage> gcmMessage = new ArrayList<GcmMessage>();

		Cursor cursor = database.query("tbl_gcm_message", allColumns,
				null, null, null, null, "id" + " DESC",
				noOfRow);

		// On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			GcmMessage gcmMessageDTO = cursorToGcmMessage(cursor);
			gcmMessage.add(gcmMessageDTO);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return gcmMessage;
	}

	private GcmMessage cursorToGcmMessage(Cursor cursor) {
		GcmMessage gcmMessage = new GcmMessage();

		// Indexes 0 to 4 follow allColumns: id, date_time, message, title, sender.
		gcmMessage.setId(cursor.getInt(0));
		gcmMessage.setDateTime(cursor.getString(1));
		gcmMessage.setMessage(cursor.getString(2));
		gcmMessage.setTitle(cursor.getString(3));
		gcmMessage.setSender(cursor.getString(4));

		return gcmMessage;
	}

}
