/*
 * Keeps a per-user SQLite record of accompaniment tracks in accompany_tb, storing each track's id,
 * title, duration and file path. Every public method opens the writable database through
 * PersonalDBHelper, runs its work and closes it again, so no connection stays open between calls.
 * The constructor creates the table if it is missing, insert skips a track whose id is already
 * stored by counting matches through queryAll, and delete removes rows by that track id rather
 * than by the row key.
 */
package com.pridaza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.custom.accompany.AccompanyItem;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

/**
 * 本地伴奏表，记录用户下载过的伴奏 <br/>
 */
public class LocalAccompanyTable {

	private PersonalDBHelper dbHelper = null;
	private SQLiteDatabase sqlDB = null;
	private String TABLE_NAME = "accompany_tb";
	// 表属性
	private String[] columns = {"_id", "accom_id", "title", "duration",
			"file_path" };
	/**
	 * Positions in columns; queryAll reads cursor fields by these indexes, which works because it
	 * passes columns itself as the projection.
	 */
	private static final int ID = 0;
	private static final int ACCOM_ID = 1;
	private static final int TITLE_ID = 2;
	private static final int DURATION_ID = 3;
	private static final int FILE_PATH_ID = 4;

	// 创建表的SQL串
	private String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ columns[ID] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ columns[ACCOM_ID] + " INTEGER, " + columns[TITLE_ID] + " varchar,"
			+ columns[DURATION_ID] + " varchar," + columns[FILE_PATH_ID]
			+ " varchar)";

	public LocalAccompanyTable(Context context) {
		if (dbHelper == null) {
			dbHelper = new PersonalDBHelper(context);
			createTable();
		}
	}

	/**
	 * Runs the CREATE TABLE IF NOT EXISTS string, so calling it on an existing table changes
	 * nothing; an SQLException is only logged.
	 */
	public void createTable() {
		openDB();
		try {
			sqlDB.execSQL(sql);
		} catch (SQLException e) {
			Helper.log("===>The SQL string is invalid!");
		}
		closeDB();
	}

	/**
	 * Reopens only when the shared handle is absent or closed; closeDB sets it to null so the next
	 * call fetches a fresh one.
	 */
	private void openDB() {
		if (sqlDB == null || !sqlDB.isOpen()) {
			sqlDB = dbHelper.getWritableDatabase();
		}
	}

	private void closeDB() {
		if (sqlDB != null) {
			sqlDB.close();
			sqlDB = null;
		}
	}

	public boolean insert(AccompanyItem accompanyItem) {
		// Must run before openDB, because getCount goes through queryAll, which ends by closing
		// the handle and setting it to null.
		int count = this.getCount(accompanyItem.getId());
		// A track id already present, e.g. count 1 for id 42, means no second row is written.
		if (count == 0) {
			this.openDB();
			ContentValues contentValues = new ContentValues();
			contentValues.put(columns[ACCOM_ID], accompanyItem.getId());
			contentValues.put(columns[TITLE_ID], accompanyItem.getTitle());
			contentValues.put(columns[DURATION_ID], accompanyItem.getDuration());
			contentValues
					.put(columns[FILE_PATH_ID], accompanyItem.getFilePath());

			sqlDB.insert(TABLE_NAME, null, contentValues);
			this.closeDB();
		}
		return false;
	}

	public ArrayList<AccompanyItem> queryAll() {

		openDB();
		Cursor cursor = sqlDB
				.query(TABLE_NAME, columns, null, null, null, null, null);
		ArrayList<AccompanyItem> items = new ArrayList<AccompanyItem>();
		while (cursor.moveToNext()) {
			AccompanyItem accompanyItem = new AccompanyItem();
			// The item id comes from accom_id, not the _id row key, and every item is marked type
			// 1.
			accompanyItem.setId(cursor.getInt(ACCOM_ID));
			accompanyItem.setTitle(cursor.getString(TITLE_ID));
			accompanyItem.setDuration(cursor.getString(DURATION_ID));
			accompanyItem.setFilePath(cursor.getString(FILE_PATH_ID));
			accompanyItem.setType(1);

			items.add(accompanyItem);
		}

		if (cursor != null) {
			cursor.close();
		}
		this.closeDB();

		return items;
	}

	/**
	 * Loads every row and counts those whose accom_id equals id, so the cost grows with the table;
	 * 0 means the track is absent.
	 */
	public int getCount(int id) {
		int num = 0;
		ArrayList<AccompanyItem> items = this.queryAll();
		for (AccompanyItem accompanyItem : items) {
			if (accompanyItem.getId() == id) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 根据伴奏ID删除记录
	 */
	public boolean delete(int id) {
		this.openDB();
		String[] args = new String[] { String.valueOf(id) };
		String whereClause = new StringBuilder(columns[ACCOM_ID]).append("=?")
				.toString();
		// Deletes all rows with that accom_id and reports true when at least one was removed.
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result > 0;
	}

}
