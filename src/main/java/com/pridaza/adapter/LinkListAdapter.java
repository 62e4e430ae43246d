/*
 * Binds each row of a conversation-list cursor to a LinkItemView by copying its columns into a new
 * LinkItem. newView only builds an empty full-width view; all row data arrives in bindView, which
 * reads columns by fixed index.
 */
package com.pridaza.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pridaza.data.chat.LinkItem;
import com.pridaza.ui.link.LinkItemView;

public class LinkListAdapter extends CursorAdapter {

	public LinkListAdapter(Context context, Cursor c) {
		super(context, c, true);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LinkItemView linkItem = (LinkItemView) view;
		LinkItem item = new LinkItem();
		item.setId(cursor.getInt(0));
		item.setUserId(cursor.getString(1));
		item.setUserName(cursor.getString(2));
		item.setAvatar(cursor.getString(3));
		item.setDate(cursor.getString(4));
		item.setContent(cursor.getString(5));
		// Columns are read out of order here: 8 is the description, 7 the unread count, and 6 the
		// group flag, where only the value 1 means a group.
		item.setDesc(cursor.getString(8));
		item.setUnRead(cursor.getInt(7));
		item.setGroup(cursor.getInt(6) == 1);
		linkItem.setInfo(item);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LinkItemView view = new LinkItemView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		return view;
	}
}
