/*
 * Stores, per user, which study item has a local file and where that file is, in local_study_tb
 * with an item id and a url column. Each public method opens the writable database, runs one
 * statement and closes it, so the sqlDB field holds a handle only for that span. insert adds a row
 * without checking for duplicates, query returns the path for an item id, and rows can be removed
 * by item id or by exact path.
 */
package com.pridaza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.data.study.StudyItem;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

/**
 * 本地教学文件表，记录本地存储的教学文件 <br/>
 */
public class LocalStudyItemTable {

	private PersonalDBHelper dbHelper = null;
	private SQLiteDatabase sqlDB = null;
	private String TABLE_NAME = "local_study_tb";
	// 表属性
	private String[] columns = { "_id", "item_id", "url" };
	/**
	 * Indexes into columns; queryAll's select * relies on them too, since SQLite returns columns
	 * in the order the CREATE statement defines.
	 */
	private static final int ID = 0;
	private static final int ITEM_ID = 1;
	private static final int FILE_PATH = 2;

	// 创建表的SQL串
	public final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ columns[ID] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ columns[ITEM_ID] + " int," + columns[FILE_PATH] + " varchar)";

	/**
	 * Creating the table here means every later method can assume it exists.
	 */
	public LocalStudyItemTable(Context context) {
		dbHelper = new PersonalDBHelper(context);
		createTable();
	}

	public void createTable() {
		openDB();
		try {
			sqlDB.execSQL(sql);
		} catch (SQLException e) {
			Helper.log("===>The SQL string is invalid!");
		}
		closeDB();
	}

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

	/**
	 * Writes a new row even if item_id is already present, so one item may end up with several
	 * paths.
	 */
	public boolean insert(StudyItem studyItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(columns[ITEM_ID], studyItem.getId());
		contentValues.put(columns[FILE_PATH], studyItem.getUrlPath());

		this.openDB();
		sqlDB.insert(TABLE_NAME, null, contentValues);
		this.closeDB();
		return false;
	}

	public String query(int item_id) {
		String filePath = null;
		String[] args = new String[] { String.valueOf(item_id) };
		String whereClause = new StringBuilder(columns[ITEM_ID]).append("=?")
				.toString();
		openDB();
		Cursor c = sqlDB.query(TABLE_NAME, columns, whereClause, args, null,
				null, null);
		// Walks all matches and keeps the last one's path; with no match the result stays null.
		while (c.moveToNext()) {
			filePath = c.getString(FILE_PATH);
		}
		c.close();
		this.closeDB();
		return filePath;
	}

	/**
	 * 根据本地路径删除数据库中的文件路径
	 * 
	 * @param localPath
	 * @return
	 */
	public boolean deleteFilePath(String localPath) {
		String[] args = new String[] { localPath };
		String whereClause = new StringBuilder(columns[FILE_PATH]).append("=?")
				.toString();
		this.openDB();
		// Matches the url column exactly, so a path differing in any character removes nothing and
		// returns false.
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result >= 1;
	}

	/**
	 * 根据教学文件ID删除记录
	 * 
	 * @param item_id 教学文件ID
	 */
	public boolean delete(int item_id) {

		this.openDB();
		String[] args = new String[] { String.valueOf(item_id) };
		String whereClause = new StringBuilder(columns[ITEM_ID]).append("=?")
				.toString();
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	public ArrayList<StudyItem> queryAll() {

		this.openDB();
		// Sorting by _id descending lists the most recently inserted rows first.
		String sql = "select * from  " + TABLE_NAME + " ORDER BY "
				+ columns[ID] + " desc";
		Cursor cursor = sqlDB.rawQuery(sql, null);
		ArrayList<StudyItem> items = new ArrayList<StudyItem>();
		while (cursor.moveToNext()) {
			StudyItem studyItem = new StudyItem();
			// item_id is read as an int and turned into text because StudyItem holds its id as a
			// string.
			studyItem.setId(String.valueOf(cursor.getInt(ITEM_ID)));
			studyItem.setUrlPath(cursor.getString(FILE_PATH));
			Helper.log("===>StudyItem: " + studyItem.toString());
			items.add(studyItem);
		}
		cursor.close();
		this.closeDB();
		return items;
	}

}
