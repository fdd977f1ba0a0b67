/*
 * Opens the assistant2.db SQLite database at schema version 2; a new database gets the behavior,
 * collection and message tables, each keyed by an autoincrement _id.
 */
package com.nordarex.ips.mobile.assistant.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;

	public DatabaseHelper(Context context) {
		super(context,
				"assistant2.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE behavior (_id INTEGER primary key autoincrement, action TEXT, time TEXT, value TEXT );");
		db.execSQL("CREATE TABLE collection (_id INTEGER primary key autoincrement, logo_url TEXT, name TEXT, shop_id INTEGER, floor_id INTEGER, extras TEXT, mall_id INTEGER );");
		db.execSQL("CREATE TABLE message (_id INTEGER primary key autoincrement, msg_id INTEGER, time INTEGER, img_url TEXT, title TEXT, content TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A fresh install already has value from onCreate; only a database made at version 1 needs
		// the column added on upgrade.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE behavior ADD COLUMN value Text");
		}
		if (newVersion == 3) {
			db.execSQL("CREATE TABLE logo (_id INTEGER primary key autoincrement, mall_id INTEGER, floor_id INTEGER, s_id TEXT, s_bid TEXT, log_url TEXT, lon REAL, lat REAL );");
		}
	}

}
