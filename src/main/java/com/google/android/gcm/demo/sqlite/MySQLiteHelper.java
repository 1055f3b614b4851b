/*
 * Opens the SQLite database of received push messages, creating one table with an autoincrement id
 * and text columns for time, message, title and sender. On a version change the table is dropped
 * and recreated empty, so stored messages are lost.
 */
package com.google.android.gcm.demo.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gcm_message.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table tbl_gcm_message(id integer primary key autoincrement, "
				+ "date_time text, message text, title text, sender text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists tbl_gcm_message");
		onCreate(db);
	}
}
