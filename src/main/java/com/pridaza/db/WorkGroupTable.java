/*
 * Keeps, per user, groups of image URLs for works in workgroup_tb, one row per image with the
 * group id it belongs to. insert writes a whole group in one transaction, query and queryById turn
 * rows back into PhotoItem objects, and rows can be removed one at a time or by group. Each public
 * method opens the writable database and closes it before returning.
 */
package com.pridaza.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.data.friend.myself.PhotoItem;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

/**
 * 作品图片分组表，记录每个分组的图片地址
 */
public class WorkGroupTable {
	private PersonalDBHelper dbHelper = null;
	private SQLiteDatabase sqlDB = null;
	private String TABLE_NAME = "workgroup_tb";
	// 表属性
	private String[] columns = { "_id", "group_id", "img_url" };
	private static final int ID = 0;
	private static final int GROUP_ID = 1;
	private static final int IMG_URL = 2;

	// 创建表的SQL串
	public final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ columns[ID] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ columns[GROUP_ID] + " int," + columns[IMG_URL] + " varchar)";

	/**
	 * Creating the table here lets later calls assume it exists; on databases upgraded from
	 * version 1, PersonalDBHelper has already made it.
	 */
	public WorkGroupTable(Activity context) {
		if (dbHelper == null) {
			dbHelper = new PersonalDBHelper(context);
			createTable();
		}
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
	 * 插入一个图片分组
	 */
	public boolean insert(int group_id, ArrayList<String> bigAvatar) {
		this.openDB();
		// Running all inserts in one transaction commits the group together; an empty list commits
		// no new rows.
		sqlDB.beginTransaction();
		for (String imgUrl : bigAvatar) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(columns[GROUP_ID], group_id);
			contentValues.put(columns[IMG_URL], imgUrl);
			sqlDB.insert(TABLE_NAME, null, contentValues);
		}

		// Without marking success first, endTransaction would roll back every row inserted above.
		sqlDB.setTransactionSuccessful();
		sqlDB.endTransaction();
		this.closeDB();
		return false;
	}

	/**
	 * 根据分组ID返回图片数据
	 * 
	 * @param group_id 分组ID
	 * @return 图片数据
	 */
	public ArrayList<PhotoItem> query(int group_id) {
		String[] args = new String[] { String.valueOf(group_id) };
		String whereClause = new StringBuilder(columns[GROUP_ID]).append("=?")
				.toString();
		this.openDB();
		Cursor cursor = sqlDB.query(TABLE_NAME, columns, whereClause, args,
				null, null, null);
		ArrayList<PhotoItem> pictures = new ArrayList<PhotoItem>();
		while (cursor.moveToNext()) {
			PhotoItem photoItem = new PhotoItem();
			// The item id is the row's own _id, not the group id, so it can be passed to queryById
			// or delete.
			photoItem.setId(String.valueOf(cursor.getInt(ID)));
			photoItem.setBigAvatar(cursor.getString(IMG_URL));
			pictures.add(photoItem);
		}
		// 关闭游标
		if (cursor != null) {
			cursor.close();
		}
		this.closeDB();
		return pictures;
	}

	public PhotoItem queryById(int id) {
		String[] args = new String[] { String.valueOf(id) };
		String whereClause = new StringBuilder(columns[ID]).append("=?")
				.toString();
		this.openDB();
		Cursor cursor = sqlDB.query(TABLE_NAME, columns, whereClause, args,
				null, null, null);
		PhotoItem photoItem = null;
		// _id is unique, so at most one row matches; null means no row has this id.
		while (cursor.moveToNext()) {
			photoItem = new PhotoItem();
			photoItem.setId(String.valueOf(cursor.getInt(ID)));
			photoItem.setBigAvatar(cursor.getString(IMG_URL));
		}
		// 关闭游标
		if (cursor != null) {
			cursor.close();
		}
		this.closeDB();
		return photoItem;
	}

	/**
	 * 根据分组ID删除记录
	 * 
	 * @param group_id 分组ID
	 */
	public boolean deleteByGroupId(int group_id) {
		this.openDB();
		String[] args = new String[] { String.valueOf(group_id) };
		String whereClause = new StringBuilder(columns[GROUP_ID]).append("=?")
				.toString();
		// Removes every image row of the group at once.
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	public boolean delete(int id) {
		this.openDB();
		String[] args = new String[] { String.valueOf(id) };
		String whereClause = new StringBuilder(columns[ID]).append("=?")
				.toString();
		// Removes a single image row by its _id.
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result > 0;
	}

}
