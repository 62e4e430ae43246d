/*
 * Opens each user's own SQLite file, named DB_ followed by the current person's id, so the table
 * classes in this package read and write separate data per user. onCreate does nothing because
 * each table class creates its own table with CREATE TABLE IF NOT EXISTS, and onUpgrade only has
 * steps for databases still at version 1.
 */
package com.pridaza.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.pridaza.activity.base.BaseApplication;

public class PersonalDBHelper extends SQLiteOpenHelper {

	private static final int VERSION = 2;
	private static final String DB_NAME = "DB_";

	/**
	 * 初始化传入当前用户id，数据库名就为DB_用户id
	 * @param context
	 */
	public PersonalDBHelper(Context context) {
		// The context is cast to Activity to reach BaseApplication, so passing any other kind of
		// Context throws ClassCastException.
		super(context, DB_NAME+((BaseApplication)((Activity)context).getApplication()).getPerson().getId(), null, VERSION);
	}

	public PersonalDBHelper(Activity context, String name) {
		super(context, name, null, VERSION);

	}

	public PersonalDBHelper(Activity context, String name, int version) {
		super(context, name, null, VERSION);
		// 如果版本相同，onUpgrade不会被调用

	}

	public PersonalDBHelper(Activity context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, VERSION);
		// 如果版本相同，onUpgrade不会被调用

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only oldVersion 1 has steps; any other old version upgrades with no change.
		switch (oldVersion) {
		case 1:
			// 人员信息表
			if (isTableExists("user_table", db)) {
				String dropSql = "drop table user_table";
				db.execSQL(dropSql);
			}
			// 消息表
			if (isTableExists("chat_table", db)) {
				String dropSql2 = "drop table chat_table";
				db.execSQL(dropSql2);
			}
			// 私聊消息表
			if (isTableExists("private_table", db)) {
				String dropSql3 = "drop table private_table";
				db.execSQL(dropSql3);
			}
			// 将workpaths_tb拆分
			if (isTableExists("workpaths_tb", db)) {
				// Same schema as WorkGroupTable's own CREATE string, so its later IF NOT EXISTS
				// leaves this table as is.
				String sql4 = "CREATE TABLE IF NOT EXISTS workgroup_tb(_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id int,img_url varchar)";
				db.execSQL(sql4);
				// Copies each work of file_type 2, using its workpaths_tb _id as group_id; e.g.
				// work _id 7 with image X becomes a row with group_id 7 and img_url X.
				sql4 = "insert into workgroup_tb(group_id,img_url)select _id,img_url from workpaths_tb where file_type = 2";
				db.execSQL(sql4);
				Log.i("onUpgrade--sql4", sql4);
			}
			break;
		}
	}

	/**
	 * 检查表是否存在
	 * 
	 * @param tableName
	 * @return
	 */
	public boolean isTableExists(String tableName, SQLiteDatabase db) {
		boolean isExist = false;
		// An empty or null name returns false without querying.
		if (TextUtils.isEmpty(tableName)) {
			return isExist;
		}
		try {
			// Counts sqlite_master entries of type table with that name; any failure is printed
			// and the result stays false.
			String sql = "select count(*) as c from Sqlite_master where type='table' and name=?";
			Cursor cursor = db.rawQuery(sql, new String[] { tableName });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isExist = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isExist;
	}
}
