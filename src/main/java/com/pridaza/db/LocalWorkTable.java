/*
 * Records the user's local works in workpaths_tb: title, file type, cover image, file path and
 * time added, plus, after upload, the server's file name and work id with an upload flag. A work
 * is inserted as not uploaded and a local _id returned; updateState later attaches the server
 * values and sets the flag, and updateStateCancel resets it. Lookups go either by local _id or by
 * server work id, and queryAllEx lists only works still marked not uploaded, newest first. Each
 * public method opens the database, runs its statement and closes it again.
 */
package com.pridaza.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.custom.work.WorkItem2;
import com.pridaza.utils.Helper;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地作品表，记录用户本地作品的路径及上传状态 <br/>
 */
public class LocalWorkTable {
	private PersonalDBHelper dbHelper = null;
	private SQLiteDatabase sqlDB = null;
	private String TABLE_NAME = "workpaths_tb";
	// 表属性
	private String[] columns = { "_id", "title", "file_type", "img_url",
			"file_path", "add_time", "net_file_name", "uploadState",
			"servefile_id" };

	/**
	 * Positions in columns, used both as ContentValues keys and to read cursors from select * or
	 * from a projection of columns, which share this order.
	 */
	private static final int ID = 0;
	private static final int TITLE = 1;
	private static final int FILE_TYPE = 2;
	private static final int IMG_URL = 3;
	private static final int FILE_PATH = 4;
	private static final int ADD_TIME = 5;
	private static final int SERVE_FILENMAE = 6;
	private static final int UPLOAD_STATE = 7;
	private static final int SERVE_ID = 8;
	// 默认作品是未上传的
	private static final int UN_UPLOAD = 0;
	/**
	 * Value written to uploadState once the server has accepted the work; rows holding it are left
	 * out of queryAllEx.
	 */
	private static final int UPLOADED = 1;
	// 创建表的SQL串
	public final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
			+ columns[ID] + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ columns[TITLE] + " varchar," + columns[FILE_TYPE] + " varchar,"
			+ columns[IMG_URL] + " varchar," + columns[FILE_PATH] + " varchar,"
			+ columns[ADD_TIME] + " varchar," + columns[SERVE_FILENMAE]
			+ " varchar," + columns[UPLOAD_STATE] + " int,"
			+ columns[SERVE_ID] + " int)";

	/**
	 * The context must be an Activity, since PersonalDBHelper casts it to find the current user's
	 * database name.
	 */
	public LocalWorkTable(Activity context) {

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
	 * 插入一条本地作品数据
	 * 
	 * @return EX:返回这条数据的id
	 */
	public int insert(WorkItem2 workItem) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(columns[TITLE], workItem.getTitle());
		contentValues.put(columns[FILE_TYPE], workItem.getFileType());
		contentValues.put(columns[IMG_URL], workItem.getImgUrl());
		contentValues.put(columns[FILE_PATH], workItem.getSrcPath());
		contentValues.put(columns[ADD_TIME], workItem.getDate());
		// The server file name and work id are not set here; they stay empty until updateState
		// fills them.
		contentValues.put(columns[UPLOAD_STATE], UN_UPLOAD);

		this.openDB();
		sqlDB.insert(TABLE_NAME, null, contentValues);
		// Takes _id from the last row of a full table scan as the value to return; callers pass
		// that value on to updateState or deleteById.
		Cursor cursor = sqlDB.rawQuery("SELECT * FROM " + TABLE_NAME, null);
		cursor.moveToLast();
		int _id = cursor.getInt(ID);
		if (cursor != null) {
			cursor.close();
		}
		this.closeDB();
		return _id;
	}

	/**
	 * 根据本地作品数据id删除本地数据
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteById(int id) {
		this.openDB();
		String[] args = new String[] { String.valueOf(id) };
		String whereClause = new StringBuilder(columns[ID]).append("=?")
				.toString();
		// Matches the local row key, not the server work id.
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	/**
	 * 根据作品的id删除作品本地信息
	 * 
	 * @param serveID 作品ID
	 * @return
	 */
	public boolean deleteByWorkId(String serveID) {
		this.openDB();
		String[] args = new String[] { serveID };
		String whereClause = new StringBuilder(columns[SERVE_ID]).append("=?")
				.toString();
		int result = sqlDB.delete(TABLE_NAME, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	/**
	 * 根据作品id同时查询标题，修改作品的标题 <br/>
	 * 
	 * @param oldTitle
	 * @param newTitle
	 * @param serveID 作品ID
	 * @return
	 */
	public boolean updateTitle(String oldTitle, String newTitle, String serveID) {
		ContentValues cv = new ContentValues();
		cv.put(columns[TITLE], newTitle);
		// Both the old title and the server id must match, so a stale oldTitle updates no row and
		// the call returns false.
		String[] args = new String[] { oldTitle, serveID, };
		String whereClause = new StringBuilder(columns[TITLE])
				.append("=? AND ").append(columns[SERVE_ID]).append("=?")
				.toString();
		this.openDB();
		int result = sqlDB.update(TABLE_NAME, cv, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	/**
	 * 根据本地id查询标题，更新作品的标题
	 * 
	 * @param oldTitle
	 * @param newTitle
	 * @param id
	 * @return
	 */
	public boolean updateLocalTitle(String oldTitle, String newTitle, String id) {
		ContentValues cv = new ContentValues();
		cv.put(columns[TITLE], newTitle);
		// Same rule as updateTitle, but keyed on the local _id passed as text.
		String[] args = new String[] { oldTitle, id };
		String whereClause = new StringBuilder(columns[TITLE]).append("=? AND ")
				.append(columns[ID]).append("=?").toString();
		this.openDB();
		int result = sqlDB.update(TABLE_NAME, cv, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	/**
	 * 根据本地数据id更新作品的服务器信息，并标记为已上传
	 * 
	 * @param id 本地数据的ID
	 * @param fileName 服务器返回的作品文件标识
	 * @param serveID 服务器返回的作品ID
	 * @return
	 */
	public boolean updateState(int id, String fileName, String serveID) {
		// Only the row whose local _id equals id changes; once its state is UPLOADED, queryAllEx
		// no longer lists it.
		ContentValues cv = new ContentValues();

		cv.put(columns[SERVE_FILENMAE], fileName);
		cv.put(columns[SERVE_ID], serveID);
		// 作品已经上传
		cv.put(columns[UPLOAD_STATE], UPLOADED);
		// 更新数据
		String[] args = new String[] { String.valueOf(id), };
		String whereClause = new StringBuilder(columns[ID]).append("=?")
				.toString();
		this.openDB();
		int result = sqlDB.update(TABLE_NAME, cv, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	/**
	 * 作品取消上传，将上传状态改回未上传 <br/>
	 * 
	 * @param title
	 * @param serveID
	 */
	public boolean updateStateCancel(String title, String serveID) {
		ContentValues cv = new ContentValues();
		// Only the flag is reset; the server file name and id written by updateState remain in the
		// row.
		cv.put(columns[UPLOAD_STATE], UN_UPLOAD);

		String[] args = new String[] { title, serveID };
		String whereClause = new StringBuilder(columns[TITLE])
				.append("=? AND ").append(columns[SERVE_ID]).append("=?")
				.toString();
		this.openDB();
		int result = sqlDB.update(TABLE_NAME, cv, whereClause, args);
		this.closeDB();
		return result > 0;
	}

	/**
	 * 根据服务器返回的文件标识返回本地文件路径，本地文件不存在时返回null <br/>
	 * 
	 * @param fileName 参数服务器返回的文件标识
	 * @return 本地文件路径
	 */
	public String queryFileName(String fileName) {
		String filePath = null;
		this.openDB();
		String[] args = new String[] { fileName };
		String whereClause = new StringBuilder(columns[SERVE_FILENMAE])
				.append("=?").toString();
		Cursor cursor = sqlDB.query(TABLE_NAME, columns, whereClause, args,
				null, null, null);
		// Takes the first match only; if its file is gone from disk the result is null even though
		// the row remains.
		while (cursor.moveToNext()) {
			// 直接返回路径
			filePath = cursor.getString(FILE_PATH);
			File file = new File(filePath);

			// 文件也删除了，所以不返回路径
			if (!file.exists()) {
				filePath = null;
			}
			break;
		}
		// 关闭游标
		if (cursor != null) {
			cursor.close();
		}

		this.closeDB();
		return filePath;
	}

	/**
	 * 根据作品ID返回文件路径
	 * 
	 * @param serveID
	 * @return
	 */
	public String queryFilePath(String serveID) {
		String filePath = null;
		String[] args = new String[] { serveID };
		String whereClause = new StringBuilder(columns[SERVE_ID]).append("=?")
				.toString();
		this.openDB();
		Cursor cursor = sqlDB.query(TABLE_NAME, columns, whereClause, args,
				null, null, null);
		// Uses the first matching row, or returns null when none has this server id.
		if (cursor.moveToNext()) {
			filePath = cursor.getString(FILE_PATH);
		}
		if (cursor != null) {
			cursor.close();
		}

		this.closeDB();
		return filePath;
	}

	public ArrayList<WorkItem2> queryAllEx() {

		this.openDB();
		String sql = "select * from  " + TABLE_NAME + " ORDER BY "
				+ columns[ID] + " desc";
		Cursor cursor = sqlDB.rawQuery(sql, null);
		ArrayList<WorkItem2> items = new ArrayList<WorkItem2>();
		while (cursor.moveToNext()) {
			// Rows already uploaded are skipped, so the list holds only works still waiting to be
			// sent.
			int state = cursor.getInt(UPLOAD_STATE);
			if (state == UPLOADED) {
				continue;
			}
			WorkItem2 workItem = new WorkItem2();
			workItem.setId(cursor.getInt(ID));
			// servefile_id is read as an int and stored as text on the item.
			workItem.setWorkId(String.valueOf(cursor.getInt(SERVE_ID)));
			workItem.setTitle(cursor.getString(TITLE));
			workItem.setFileType(cursor.getInt(FILE_TYPE));
			workItem.setImgUrl(cursor.getString(IMG_URL));
			workItem.setSrcPath(cursor.getString(FILE_PATH));

			workItem.setDate(cursor.getString(ADD_TIME));
			// Every listed item is flagged as not uploaded, matching the filter above.
			workItem.setUploadState(false);
			workItem.setMatch(false);
			Helper.log("===>workItem: " + workItem.toString());
			items.add(workItem);
		}

		if (cursor != null) {
			cursor.close();
		}

		this.closeDB();
		return items;
	}

	/**
	 * 根据作品ID查询本地ID
	 * 
	 * @param serveID
	 * @return
	 */
	public int queryIdByWorkId(String serveID) {
		// 0 means no match; AUTOINCREMENT keys start at 1, so no stored row has it.
		int id = 0;
		String[] args = new String[] { serveID };
		String whereClause = new StringBuilder(columns[SERVE_ID]).append("=?")
				.toString();
		this.openDB();
		Cursor cursor = sqlDB.query(TABLE_NAME, columns, whereClause, args,
				null, null, null);
		while (cursor.moveToNext()) {
			id = cursor.getInt(ID);
			break;
		}
		if (cursor != null) {
			cursor.close();
		}

		this.closeDB();
		return id;
	}
}
