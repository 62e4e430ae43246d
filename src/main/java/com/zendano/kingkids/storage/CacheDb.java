/*
 * A single SQLite helper, made once with the application context, keeps one JSON row per key:
 * saveCache writes a row with flag 1, clearFlags sets every row to 0, and queryByKey and getAd see
 * only flagged rows, so after a clear and new saves only the newly saved keys are returned.
 */
package com.zendano.kingkids.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// ad json cached by key; rows of the last fetch carry flag 1
public class CacheDb extends SQLiteOpenHelper {
	private static final String TABLE = "ad_cache";
	private static CacheDb instance;

	private CacheDb(Context context) {
		super(context, "zd_ads.db", null, 1);
	}

	public static synchronized CacheDb getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDb(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// key is UNIQUE, which is what lets saveCache replace the row for a key it already holds.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " key TEXT UNIQUE, data TEXT, time INTEGER, flag INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void beginTransaction() {
		// These wrap the writable database's transaction calls so clearFlags and the saves can
		// commit together; endTransaction without setTransactionSuccessful rolls them back.
		getWritableDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}

	// ads missing from a new fetch are no longer returned
	public void clearFlags() {
		ContentValues values = new ContentValues();
		values.put("flag", 0);
		getWritableDatabase().update(TABLE, values, null, null);
	}

	public void saveCache(String key, String json, long time) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("data", json);
		values.put("time", time);
		values.put("flag", 1);
		// CONFLICT_REPLACE deletes the old row for this key and inserts a new one with a new _id.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// columns: 0 _id, 1 key, 2 data, 3 time
	public Cursor queryByKey(String key) {
		return getReadableDatabase().query(TABLE, new String[] { "_id", "key", "data", "time" },
				"key=? AND flag=1", new String[] { key }, null, null, null);
	}

	// the cached ad of a single-ad key (loading, push, exit), null when none
	public AdInfo getAd(String key) {
		Cursor c = queryByKey(key);
		AdInfo ad = null;
		// key is unique, so at most one row matches; its data in column 2 is parsed by
		// AdInfo.fromJsonString.
		if (c.moveToFirst()) {
			ad = new AdInfo();
			ad.fromJsonString(c.getString(2));
		}
		c.close();
		return ad;
	}
}
