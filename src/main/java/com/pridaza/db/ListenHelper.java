/*
 * Caches StudyItem records in a per-id SQLite table named listenTable_<id>, implementing
 * StudyInterface. Unlike the chat and link tables, it keeps no connection open between calls.
 * createTable and each data method call openDB, do their work and then call close. Each row
 * carries its own autoincrement id plus the item id stored in listen_id, and lookups and deletes
 * use listen_id. Readers find columns by name through getColumnIndex, so column order in query
 * results does not matter.
 */
package com.pridaza.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.data.study.StudyItem;

import java.util.ArrayList;

public class ListenHelper implements StudyInterface {
	private PersonalDBHelper listenSqlite = null;
	private SQLiteDatabase sdb = null;

	// TABLE structure
	private String createTableSql;
	/**
	 * This name is public and mutable; createTable appends the id to it.
	 */
	public String TABLE_NAME = "listenTable";
	/**
	 * Index 0 is listen_id, which holds the StudyItem id. The table's own primary key column, id,
	 * is not in this array, so it is never read back.
	 */
	private String[] columns;

	/**
	 * The table is created at once, and the database is closed again before the constructor
	 * returns.
	 */
	public ListenHelper(Activity context, String id) {
		columns = new String[] { "listen_id", "title",
				"duration", "type", "url_path", "file_path", "img_url", "read_num", "new_count", "hierarchy",
				"state", "detail", "allow_cache", "downloadurl"};
		if (listenSqlite == null) {
			listenSqlite = new PersonalDBHelper(context);
		}
		createTable(id);
	}

	
	/**
	 * this method use to create db table
	 * @param id class id appended to the table name
	 */
	public void createTable(String id) {
		openDB();
		// The id is appended on every call. With id "12" the name becomes listenTable_12, and a
		// second createTable("34") on the same instance would give listenTable_12_34.
		this.TABLE_NAME += "_" + id;
		createTableSql = "create table if not exists " + TABLE_NAME + "(id "
				+ "INTEGER PRIMARY KEY AUTOINCREMENT," + columns[0]
				+ " VARCHAR," + columns[1] + " VARCHAR, " + columns[2]
				+ " VARCHAR," + columns[3] + " INTEGER," + columns[4]
				+ " VARCHAR," + columns[5] + " VARCHAR," + columns[6]
				+ " VARCHAR," + columns[7] + " INTEGER," + columns[8]
				+ " INTEGER," + columns[9] + " VARCHAR," + columns[10]
				+ " VARCHAR," + columns[11] + " VARCHAR," + columns[12]
				+ " INTEGER," + columns[13] + " VARCHAR"+")";
		sdb.execSQL(createTableSql);
		close();
	}

	// open db
	private SQLiteDatabase openDB() {
		// Reuses the current handle until close() clears it; otherwise it asks PersonalDBHelper
		// for a writable one.
		if (sdb == null) {
			sdb = listenSqlite.getWritableDatabase();
		}
		return sdb;
	}

	// close db
	private void close() {
		// Setting sdb to null lets the next openDB fetch a fresh handle.
		if (sdb != null) {
			sdb.close();
			sdb = null;
		}
	}

	@Override
	public boolean insert(ArrayList<StudyItem> users) {
		// A null list returns false without opening the database.
		boolean result = false;
		if (users != null) {
			sdb = openDB();
			// One ContentValues object is reused, and each item overwrites all fourteen keys
			// before its insert.
			ContentValues values = new ContentValues();
			long rowNum = 0;
			for (StudyItem user : users) {
				StudyItem tempItem = (StudyItem) user;
				values.put(columns[0], tempItem.getId());
				values.put(columns[1], tempItem.getTitle());
				values.put(columns[2], tempItem.getDuration());
				values.put(columns[3], tempItem.getFileType());
				values.put(columns[4], tempItem.getUrlPath());
				values.put(columns[5], tempItem.getFilePath());
				values.put(columns[6], tempItem.getImageUrl());
				values.put(columns[7], tempItem.getReadNum());
				values.put(columns[8], tempItem.getNewCount());
				values.put(columns[9], tempItem.getHierarchy());
				values.put(columns[10], tempItem.getStudyStat());
				values.put(columns[11], tempItem.getDetail());
				values.put(columns[12], tempItem.isAllowCache()?1:0);
				values.put(columns[13], tempItem.getDownLoadUrl());
				// Only the last insert's row id is kept, so the result reflects the final item. An
				// empty list leaves rowNum at 0 and returns true.
				rowNum = sdb.insert(TABLE_NAME, null, values);
			}
			close();
			if (rowNum != -1)
				result = true;
			return result;
		}
		return result;
	}



	@Override
	public ArrayList<StudyItem> query() {
		// Reads every row in the table into a new list, and each item is marked with
		// setLove(true).
		sdb = openDB();
		Cursor cursor = null;
		ArrayList<StudyItem> users = new ArrayList<StudyItem>();
		cursor = sdb.query(TABLE_NAME, columns, null, null, null, null, null);
		while (cursor.moveToNext()) {
			StudyItem user = new StudyItem();
			user.setId(cursor.getString(cursor.getColumnIndex(columns[0])));
			user.setTitle(cursor.getString(cursor.getColumnIndex(columns[1])));
			user.setDuration(cursor.getString(cursor.getColumnIndex(columns[2])));
			user.setFileType(cursor.getInt(cursor.getColumnIndex(columns[3])));
			user.setUrlPath(cursor.getString(cursor.getColumnIndex(columns[4])));
			user.setImageUrl(cursor.getString(cursor.getColumnIndex(columns[6])));
			user.setReadNum(cursor.getInt(cursor.getColumnIndex(columns[7])));
			user.setNewCount(cursor.getInt(cursor.getColumnIndex(columns[8])));
			user.setHierarchy(cursor.getString(cursor.getColumnIndex(columns[9])));
			user.setStudyStat(cursor.getString(cursor.getColumnIndex(columns[10])));
			user.setDetail(cursor.getString(cursor.getColumnIndex(columns[11])));
			// allow_cache holds 1 or 0, written from isAllowCache by both insert methods.
			user.setAllowCache(cursor.getInt(cursor.getColumnIndex(columns[12])) == 1);
			user.setDownLoadUrl(cursor.getString(cursor.getColumnIndex(columns[13])));
			user.setLove(true);
			users.add(user);
		}
		if (cursor != null)
			cursor.close();
		close();
		return users;
	}

	@Override
	public StudyItem query(String itemId) {
		// Loops over all rows with this listen_id and keeps the last one read. Returns null when
		// none match.
		StudyItem item = null;
		sdb = openDB();
		String whereClause = columns[0]+"=?";
		String[]whereArgs = {itemId};
		Cursor cursor = sdb.query(TABLE_NAME, columns, whereClause, whereArgs, null, null, null);
		while (cursor.moveToNext()) {
			item = new StudyItem();
			item.setId(cursor.getString(cursor.getColumnIndex(columns[0])));
			item.setTitle(cursor.getString(cursor.getColumnIndex(columns[1])));
			item.setDuration(cursor.getString(cursor.getColumnIndex(columns[2])));
			item.setFileType(cursor.getInt(cursor.getColumnIndex(columns[3])));
			item.setUrlPath(cursor.getString(cursor.getColumnIndex(columns[4])));
			item.setImageUrl(cursor.getString(cursor.getColumnIndex(columns[6])));
			item.setReadNum(cursor.getInt(cursor.getColumnIndex(columns[7])));
			item.setNewCount(cursor.getInt(cursor.getColumnIndex(columns[8])));
			item.setHierarchy(cursor.getString(cursor.getColumnIndex(columns[9])));
			item.setStudyStat(cursor.getString(cursor.getColumnIndex(columns[10])));
			item.setDetail(cursor.getString(cursor.getColumnIndex(columns[11])));
			item.setAllowCache(cursor.getInt(cursor.getColumnIndex(columns[12])) == 1);
			item.setDownLoadUrl(cursor.getString(cursor.getColumnIndex(columns[13])));
			item.setLove(true);
		}
		if (cursor != null)
			cursor.close();
		close();
		return item;
	}

	@Override
	public boolean update(ArrayList<StudyItem> data, String id) {
		int rows = 0;
		return rows != 0;
	}

	@Override
	public boolean insert(StudyItem item) {
		// Uses the same mapping as the list insert, for a single item. Returns true unless SQLite
		// reports -1.
		boolean result = false;
		sdb = openDB();
		ContentValues values = new ContentValues();
		long rowNum = 0;
		StudyItem tempItem = (StudyItem) item;
		values.put(columns[0], tempItem.getId());
		values.put(columns[1], tempItem.getTitle());
		values.put(columns[2], tempItem.getDuration());
		values.put(columns[3], tempItem.getFileType());
		values.put(columns[4], tempItem.getUrlPath());
		values.put(columns[5], tempItem.getFilePath());
		values.put(columns[6], tempItem.getImageUrl());
		values.put(columns[7], tempItem.getReadNum());
		values.put(columns[8], tempItem.getNewCount());
		values.put(columns[9], tempItem.getHierarchy());
		values.put(columns[10], tempItem.getStudyStat());
		values.put(columns[11], tempItem.getDetail());
		values.put(columns[12], tempItem.isAllowCache()?1:0);
		values.put(columns[13], tempItem.getDownLoadUrl());
		rowNum = sdb.insert(TABLE_NAME, null, values);
		close();
		if (rowNum != -1)
			result = true;
		return result;
	}

	@Override
	public boolean delete(String id) {
		// Deletes every row with this listen_id and returns true whether or not any row existed.
		sdb = openDB();
		String[] whereArgs = {id};
		String whereClause = columns[0]+"=?";
		sdb.delete(TABLE_NAME, whereClause, whereArgs);
		close();
		return true;
	}

	@Override
	public boolean clear() {
		sdb = openDB();
		int rowNum = 0;
		// A null where clause deletes all rows and returns their count, so clearing an already
		// empty table returns false.
		rowNum = sdb.delete(TABLE_NAME, null, null);
		close();
		if (rowNum != 0)
			return true;
		return false;
	}
}
