/*
 * Stores chat messages in one of two SQLite tables, chosen by the chat type passed to the
 * constructor, and maps ChatItem objects to and from rows. The constructor opens a writable
 * database through PersonalDBHelper and creates the table if it is missing. Every other method
 * then reuses that one open handle until close() releases it. Conversation queries match both
 * directions of a pair, sender A to receiver B or B to A, so one call covers a whole two-person
 * thread. The int constants double as column positions, so cursors from SELECT * or from the
 * columns array can be read by index.
 */
package com.pridaza.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.utils.Helper;

import java.util.ArrayList;

public class ChatTable {
    // table fields
    public final static int ID = 0;
    public final static int PRIVATE = 1;
    public final static int JX = 2;

    /**
     * These are positions into the columns array. They also match cursor column positions, because
     * the table is created with columns in this order and every query selects all of them.
     */
    public final static int CHAT_ID = 1;
    public final static int SENDER_ID = 2;
    public final static int RECEIVER_ID = 3;
    public final static int CONTENT = 4;
    public final static int DATE = 5;
    public final static int FILE_TYPE = 6;
    public final static int FILE_PATH = 7;
    public final static int DURATION = 8;
    public final static int SEND_TYPE = 9;
    public final static int TIME_SHOW = 10;

    private static final String[] columns = new String[] { "_id",
            "chat_id", "sender_id", "receiver_id", "content", "date",
            "file_type", "file_path", "duration", "send_type", "time_show" };

    // create table sql template
    private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS %s ("
            + columns[0] + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + columns[1] + " VARCHAR, " + columns[2] + " VARCHAR,"
            + columns[3] + " VARCHAR," + columns[4] + " VARCHAR,"
            + columns[5] + " VARCHAR," + columns[6] + " INT,"
            + columns[7] + " VARCHAR," + columns[8] + " INT,"
            + columns[9] + " INT," + columns[10] + " INT" + ")";

    private String tableName;
    private PersonalDBHelper dbHelper = null;
    private SQLiteDatabase sqlDB = null;

    /**
     * context must be an Activity, since it is cast before it is handed to PersonalDBHelper. The
     * CREATE statement runs on every construction, and IF NOT EXISTS leaves an existing table and
     * its rows untouched.
     */
    public ChatTable(Context context,int chatType) {
    	if(chatType == JX){
    		this.tableName = "jx_chat_table";
    	}
    	else if(chatType == PRIVATE)
    	{
    		this.tableName = "private_chat_table";
    	}
        dbHelper = new PersonalDBHelper((Activity) context);
        sqlDB = dbHelper.getWritableDatabase();
        sqlDB.execSQL(String.format(CREATE_SQL, tableName));
    }

    /**
     * Returns false when SQLite reports -1 for the insert. On success it queries every row with no
     * ORDER BY, moves to the last one and copies its _id into item, so the caller's object carries
     * the stored id.
     */
    public boolean insert(ChatItem item) {
        boolean result = true;
        ContentValues values = new ContentValues();
        values.put(columns[CHAT_ID], item.getChatID());
        values.put(columns[SENDER_ID], item.getSenderID());
        values.put(columns[RECEIVER_ID], item.getReceiverID());
        values.put(columns[CONTENT], item.getContent());
        values.put(columns[DATE], item.getDate());
        values.put(columns[FILE_TYPE], item.getFileType());
        values.put(columns[FILE_PATH], item.getPath());
        values.put(columns[DURATION], item.getDuration());
        values.put(columns[SEND_TYPE], item.getSendType());
        values.put(columns[TIME_SHOW], item.isTimeShow() ? 1:0);
        long rowID = sqlDB.insert(tableName, null, values);
        if (rowID != -1) {
            // get last row id
            Cursor c = sqlDB.query(tableName,
                    columns, null, null, null, null, null);
            if (c.moveToLast()) {
                item.setId(c.getInt(ID));
            }
            c.close();
        } else
            result = false;
        return result;
    }

    /**
     * Inserts items one by one with no transaction and ignores each result; an empty list does
     * nothing.
     */
    public void insert(ArrayList<ChatItem> items){
    	
    	for(int i=0;i<items.size();i++)
    	{
    		ChatItem item = items.get(i);
    		insert(item);
    	}
    }
    
    /*
     *  update data item info to db table by ID
     */
    public boolean update(ChatItem item) {
        // Overwrites every column of the row whose _id equals item.getId(). Returns false when no
        // row has that id.
        boolean result = true;
        ContentValues values = new ContentValues();
        values.put(columns[CHAT_ID], item.getChatID());
        values.put(columns[SENDER_ID], item.getSenderID());
        values.put(columns[RECEIVER_ID], item.getReceiverID());
        values.put(columns[CONTENT], item.getContent());
        values.put(columns[DATE], item.getDate());
        values.put(columns[FILE_TYPE], item.getFileType());
        values.put(columns[FILE_PATH], item.getPath());
        values.put(columns[DURATION], item.getDuration());
        values.put(columns[SEND_TYPE], item.getSendType());
        values.put(columns[TIME_SHOW], item.isTimeShow() ? 1:0);
        String[] args = { String.valueOf(item.getId()) };
        int rows = sqlDB.update(tableName, values, columns[ID]+"=?",
                args);
        if (rows <= 0)
            result = false;
        
        return result;
    }

    /*
     *  delete data item info from db table by ID
     */
    public void delete(int ID) {

        // Removes at most one row, since _id is the primary key; a missing id deletes nothing and
        // raises no error.
        final String DELETE_ITEM_SQL = "DELETE FROM " + tableName
                + " WHERE " + columns[0] + "=?";
        String[] args = { String.valueOf(ID) };
        sqlDB.execSQL(DELETE_ITEM_SQL, args);
    }
    
    /**
     * Deletes the whole thread between the two ids in both directions. The args fill
     * (sender=sendId, receiver=recevierId) first, then the swapped pair.
     */
    public void delete(String sendId,String recevierId){
    	final String DELETE_SQL = "DELETE FROM " + tableName
                + " WHERE ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?) OR ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?)";
        String[] args = { sendId,recevierId,recevierId,sendId};
        sqlDB.execSQL(DELETE_SQL, args);
    }
    
    /**
     * Empties the table but keeps its schema.
     */
    public void deleteTable(){
    	final String DELETE_TABLE = "DELETE FROM " + tableName;
    	sqlDB.execSQL(DELETE_TABLE);
    }

    /**
     * Returns every message of the pair in either direction, with no ORDER BY. The caller owns the
     * cursor and must close it.
     */
    public Cursor getListCursor(String myID,String friendId) {

    	final String CURSOR_SQL2 = "SELECT * FROM "
                + this.tableName + " WHERE ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?) OR ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?)";
        String[] args = {myID,friendId,friendId,myID};
        return sqlDB.rawQuery(CURSOR_SQL2, args);
    }
    
    /**
     * query the time of last item show
     * @param myID the id of sender
     * @param friendId the id of receiver
     * @return the date String of last time show
     */
    public String queryLastShowTime(String myID,String friendId){
    	// Only rows flagged time_show=1, in either direction, count. They are sorted by _id
    	// ascending, so moveToLast lands on the newest flagged row: with flagged rows _id 3 and 7,
    	// the date of row 7 is returned. Returns null when no row is flagged.
    	String sqlStr = "SELECT "+columns[DATE]+" FROM "
                + this.tableName + " WHERE ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=? AND "+columns[TIME_SHOW]+"=1) OR ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=? AND "+columns[TIME_SHOW]+"=1)"+" "+"order by "+columns[ID]+" ASC";
    	Helper.log(sqlStr);
    	String[] args = {myID,friendId,friendId,myID};
    	Cursor c = sqlDB.rawQuery(sqlStr, args);
    	String date = null;
        if(c.moveToLast()){
        	 date = c.getString(c.getColumnIndex(columns[DATE]));
        }
        c.close();
        return date;
    }
    
    /**
     * Returns null when the pair has no messages. Otherwise only content and date are filled, read
     * by position from SELECT *, and they come from the last row in whatever order SQLite returns
     * without ORDER BY.
     */
    public ChatItem queryLastItem(String sendId,String receiverId){
    	ChatItem item = null;
    	String sqlStr = "SELECT * FROM "
                + this.tableName + " WHERE ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?) OR ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?)";
    	String[] args = {sendId,receiverId,receiverId,sendId};
    	Cursor c = sqlDB.rawQuery(sqlStr, args);
        if(c.moveToLast()){
        	item = new ChatItem();
        	item.setContent(c.getString(CONTENT));
        	item.setDate(c.getString(DATE));
        }
        c.close();
        return item;
    }
    
    /**
     * get cursor with the prgress state
     * @param myID
     * @param friendId
     * @param prgressState
     * @return the cursor who's progress state is equal to prgressState
     */
    
    public Cursor getPrgressState(String myID,String friendId,int prgressState){
    	// Unlike the other pair queries, this matches one direction only: myID as sender and
    	// friendId as receiver, plus send_type equal to prgressState. The caller closes the
    	// cursor.
    	final String CURSOR_SQL2 = "SELECT * FROM "
                + this.tableName + " WHERE ("+columns[SENDER_ID]+"=? AND "+columns[RECEIVER_ID]+"=?) AND "+columns[SEND_TYPE]+"=?";
        String[] args = {myID,friendId,String.valueOf(prgressState)};
        return sqlDB.rawQuery(CURSOR_SQL2, args);
    }
    
    
    /**
     * change the prgress state of chat item with chatId
     * @param chatId value of _id
     * @param prgressState new progress state
     * @return true:update is successful false:update failure
     */
    public boolean setPrgressState(int chatId,int prgressState){
    	 // Changes only send_type of the row whose _id is chatId. Returns false when no such row
    	 // exists.
    	 ContentValues values = new ContentValues();
    	 values.put(columns[SEND_TYPE], prgressState);
    	 String[] args = { String.valueOf(chatId) };
         int rows = sqlDB.update(tableName, values, columns[ID]+"=?",
                 args);
	     return rows > 0;
    }

    // close db
    public void close() {
        // sqlDB is set to null afterwards, and the other methods use sqlDB directly, so this
        // instance cannot be used after close.
        if (sqlDB != null) {
            sqlDB.close();
            sqlDB = null;
        }
    }
}
