/*
 * Shows the contact list as conversation rows (type 0) mixed with class header rows (any other
 * type). For a conversation with no unread messages, getView looks up the last stored chat message
 * between the local user and that contact in ChatTable, and writes its content and date into the
 * list item before binding it. The preview therefore follows the local database, while class rows
 * show only the class name.
 */
package com.pridaza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.data.chat.JxLinkItem;
import com.pridaza.db.ChatTable;
import com.pridaza.kingkids.R;
import com.pridaza.ui.link.LinkItemView;

import java.util.ArrayList;

public class JxLinkAdapter extends BaseAdapter {

	private ArrayList<JxLinkItem> datas;
	private String myId;
	private ChatTable chatTable;

	public JxLinkAdapter(ArrayList<JxLinkItem> list, String myId,
			ChatTable chatTable) {
		this.datas = list;
		this.chatTable = chatTable;
		this.myId = myId;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Types must be 0 or 1 to fit the two declared view types.
		return datas.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JxLinkItem item = datas.get(position);
		if (item.getType() == 0) {
			if (convertView == null) {
				// Conversation rows are built in code, so they need list layout params set
				// explicitly.
				convertView = new LinkItemView(parent.getContext());
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
			}
			LinkItemView view = (LinkItemView) convertView;

			if (item.getUnRead() == 0) {// 没有未读信息则查询数据库显示最后一条
				// The lookup runs on every bind of such a row and changes the list item itself, so
				// the content and date stay in the list after the row scrolls away; when no
				// message is found, the item keeps the values it already had.
				ChatItem chatItem = chatTable
						.queryLastItem(myId, item.getUserId());
				if (chatItem != null) {
					item.setContent(chatItem.getContent());
					item.setDate(chatItem.getDate());
				}
			}

			view.setInfo(item);
		} else {
			ViewHolderClass holder = null;
			if (convertView == null) {
				holder = new ViewHolderClass();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.link_class_item, null);
				holder.className = (TextView) convertView
						.findViewById(R.id.link_class_select_item_txt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderClass) convertView.getTag();
			}
			holder.className.setText(item.getClassName());
		}
		return convertView;
	}

	class ViewHolderClass {
		TextView className;
	}
}
