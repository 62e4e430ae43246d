/*
 * Keeps one row per conversation partner in an SQLite list table, either the jx one or the private
 * one depending on the constructor's linkType. Rows hold a user id, name, avatar, date, latest
 * content, a group flag, an unread count and a description, and lookups use user_id rather than
 * _id. The constructor opens a writable database through PersonalDBHelper and creates the table if
 * it is missing; all methods then share that handle until close(). Readers map rows to LinkItem or
 * JxLinkItem by column position, which relies on the table's creation order matching the
 * constants.
 */
package com.pridaza.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.data.chat.LinkItem;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

public class LinkTable {
	// table fields
    public final static int ID = 0;
    public final static int USER_ID = 1;
    public final static int USER_NAME = 2;
    public final static int AVATAR = 3;
    public final static int DATE = 4;
    public final static int CONTENT = 5;
    public final static int GROUP = 6;
    public final static int UN_READ = 7;
    public final static int DESC = 8;

    /**
     * _group and un_read hold a 0/1 flag and a count as INT. The CREATE_TABLE_SQL template
     * receives the table name through %s.
     */
    private static final String[] columns = new String[] { "_id",
            "user_id", "user_name", "user_img", "date", "content","_group","un_read","desc" };

    // create table sql template
    private String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS %s ("
            + columns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + columns[1] + " VARCHAR," + columns[2] + " VARCHAR,"
            + columns[3] + " VARCHAR," + columns[4] + " VARCHAR,"
            + columns[5] + " VARCHAR," + columns[6] + " INT,"
            + columns[7] + " INT," + columns[8] + " VARCHAR" + ")";

    private String tableName;
    private PersonalDBHelper dbHelper = null;
    private SQLiteDatabase sqlDB = null;
    // this constructor to create Instance of Db
    public LinkTable(Activity _context,int linkType) {
        
    	// linkType 2 selects the jx table and 1 selects the private table, the same values as
    	// ChatTable.JX and ChatTable.PRIVATE.
    	if(linkType == 2){
    		this.tableName = "jx_link_table";
    	}
    	else if(linkType == 1)
    	{
    		this.tableName = "private_link_table";
    	}
    	
        dbHelper = new PersonalDBHelper(_context);
        sqlDB = dbHelper.getWritableDatabase();
        // IF NOT EXISTS keeps an existing table and its rows.
        sqlDB.execSQL(String.format(CREATE_TABLE_SQL, tableName));
    }

    /**
     * user_id is not declared unique, so inserting an item that is already present adds a second
     * row with the same user_id, and update() and delete() then touch both rows. Returns false
     * only when SQLite reports -1.
     */
    public boolean insert(LinkItem item){
    	ContentValues values = new ContentValues();
    	values.put(columns[USER_ID], item.getUserId());
    	values.put(columns[USER_NAME], item.getUserName());
    	values.put(columns[AVATAR], item.getAvatar());
    	values.put(columns[DATE], item.getDate());
    	values.put(columns[CONTENT], item.getContent());
    	values.put(columns[UN_READ], item.getUnRead());
    	values.put(columns[GROUP], item.isGroup() ? 1:0);
    	values.put(columns[DESC], item.getDesc());
    	Long num = sqlDB.insert(tableName, null, values);
    	Helper.log("RowID"+num);
    	return num !=-1;
    }
    
    /**
     * Inserts each item separately and ignores the per-item results; an empty list does nothing.
     */
    public void insertList(ArrayList<LinkItem> items){
    	for(int i=0;i<items.size();i++)
    	{
    		LinkItem item = items.get(i);
    		insert(item);
    	}
    }
    /*
     *  update data item info to db table by user id
     */
    public boolean update(LinkItem item) {
    	// Overwrites all fields of every row whose user_id matches. Returns false when no row
    	// matches.
    	boolean result = true;
    	ContentValues values = new ContentValues();
    	values.put(columns[USER_ID], item.getUserId());
    	values.put(columns[USER_NAME], item.getUserName());
    	values.put(columns[AVATAR], item.getAvatar());
    	values.put(columns[DATE], item.getDate());
    	values.put(columns[CONTENT], item.getContent());
    	values.put(columns[UN_READ], item.getUnRead());
    	values.put(columns[GROUP], item.isGroup() ? 1:0);
    	values.put(columns[DESC], item.getDesc());
    	String whereClause = columns[USER_ID]+"=?";
    	String[] whereArgs = {item.getUserId()};
    	int rows = sqlDB.update(tableName, values, whereClause, whereArgs);
    	if(rows<=0)
    	{
    		result = false;
    	}
    	
    	return result;
    	
    }
    
    /**
     * Returns a cursor over the rows with this user_id; the caller must close it.
     */
    public Cursor getCursor(String userId){
    	String whereClause = columns[USER_ID]+"=?";
    	String[] whereArgs = {userId};
    	Cursor c = sqlDB.query(tableName, columns, whereClause, whereArgs, null, null, null);
    	return c;
    }
    
    /**
     * Reads only rows with _group = 1. In the result, unread is set to 0 and desc is not read. The
     * cursor is closed before returning, and when nothing matches the list is empty.
     */
    public ArrayList<JxLinkItem> queryAllGroup(){
    	ArrayList<JxLinkItem> datas = new ArrayList<JxLinkItem>();
    	String whereClause = columns[GROUP]+"=?";
    	String[] whereArgs = {"1"};
    	Cursor c = sqlDB.query(tableName, columns, whereClause, whereArgs, null, null, null);
    	while(c.moveToNext()){
    		JxLinkItem item = new JxLinkItem();
    		item.setUserId(c.getString(USER_ID));
        	item.setUserName(c.getString(USER_NAME));
        	item.setAvatar(c.getString(AVATAR));
        	item.setDate(c.getString(DATE));
        	item.setContent(c.getString(CONTENT));
        	item.setUnRead(0);
        	item.setGroup(true);
        	datas.add(item);
    	}
    	c.close();
    	return datas;
    }
    
    /**
     * Sorts by date descending as text, since the column is VARCHAR. The caller closes the cursor.
     */
    public Cursor queryAllCursor(){
    	String sql = "select * from  "+tableName+ " ORDER BY "+columns[DATE]+" desc";
    	Cursor c = sqlDB.rawQuery(sql, null);
    	return c;
    }
    
    /**
     * Uses the same order as queryAllCursor, but copies every field into LinkItem objects and
     * closes the cursor itself.
     */
    public ArrayList<LinkItem>  queryAllList(){
    	ArrayList<LinkItem> datas = new ArrayList<LinkItem>();
    	String sql = "SELECT * FROM  "+tableName+ " ORDER BY "+columns[DATE]+" DESC";
    	Cursor c = sqlDB.rawQuery(sql, null);
    	while(c.moveToNext()){
    		LinkItem item = new LinkItem();
    		item.setUserId(c.getString(USER_ID));
        	item.setUserName(c.getString(USER_NAME));
        	item.setAvatar(c.getString(AVATAR));
        	item.setDate(c.getString(DATE));
        	item.setContent(c.getString(CONTENT));
        	item.setUnRead(c.getInt(UN_READ));
        	item.setGroup(c.getInt(GROUP) == 1);
        	item.setDesc(c.getString(DESC));
        	datas.add(item);
    	}
    	c.close();
    	return datas;	
    }
    
    /**
     * Returns the first row with this user id, or null when none exists.
     */
    public LinkItem queryItem(String userId){
    	String whereClause = columns[USER_ID]+"=?";
    	String[] whereArgs = {userId};
    	Cursor c = sqlDB.query(tableName, columns, whereClause, whereArgs, null, null, null);
    	LinkItem item = null;
    	if(c.moveToNext()){
    		item = new LinkItem();
    		item.setUserId(c.getString(USER_ID));
        	item.setUserName(c.getString(USER_NAME));
        	item.setAvatar(c.getString(AVATAR));
        	item.setDate(c.getString(DATE));
        	item.setContent(c.getString(CONTENT));
        	item.setUnRead(c.getInt(UN_READ));
        	item.setGroup(c.getInt(GROUP) == 1);
        	item.setDesc(c.getString(DESC));
    	}
    	c.close();
    	return item;
    }
    
    /**
     * Removes every row with this user_id.
     */
    public void delete(String userID){
    	String whereClause = columns[USER_ID]+"=?";
    	String[] whereArgs={userID};
    	sqlDB.delete(tableName, whereClause, whereArgs);
    }
    
    public void deleteTable(){
    	String sql = "DELETE FROM " + tableName;
    	sqlDB.execSQL(sql);
    }
    // close db
    public void close() {
        // The handle is set to null, so this instance cannot be reused after close.
        if (sqlDB != null) {
            sqlDB.close();
            sqlDB = null;
        }
    }
    
    /**
     * Changes only the content column of the partner's rows, and the number of updated rows is
     * discarded.
     */
    public void update(String friendId,String content){
    	ContentValues values = new ContentValues();
    	values.put(columns[CONTENT], content);
    	String whereClause = columns[USER_ID]+"=?";
    	String[] whereArgs={friendId};
    	sqlDB.update(tableName, values, whereClause, whereArgs);
    }
    
public void update(String friendId,String content,int count){
    	
    	ContentValues values = new ContentValues();
    	// A null content leaves content out of the update values.
    	if(content !=null)
    	{
    		values.put(columns[CONTENT], content);
    	}
    	String whereClause = columns[USER_ID]+"=?";
    	String[] whereArgs={friendId};
    	sqlDB.update(tableName, values, whereClause, whereArgs);
    }
}
