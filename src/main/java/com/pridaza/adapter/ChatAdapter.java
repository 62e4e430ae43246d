/*
 * Turns rows of a chat-message cursor into one of six message views, chosen by who sent the
 * message and what kind of content it carries. getItemViewType and newView apply the same rule to
 * cursor columns 2 (sender id) and 6 (file type), so a recycled view always matches its row.
 * bindView then copies columns 0 to 10 into a fresh ChatItem and hands it, with the shared
 * callback, to the view. The two avatars are fixed for the adapter and are not read from the
 * cursor.
 */
package com.pridaza.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pridaza.data.chat.ChatItem;
import com.pridaza.ui.link.ChatContentLeftView;
import com.pridaza.ui.link.ChatContentRightView;
import com.pridaza.ui.link.ChatItemView;
import com.pridaza.ui.link.ChatPhotoLeftView;
import com.pridaza.ui.link.ChatPhotoRightView;
import com.pridaza.ui.link.ChatVoiceLeftView;
import com.pridaza.ui.link.ChatVoiceRightView;
import com.pridaza.utils.Helper;

public class ChatAdapter extends CursorAdapter {
	
	/**
	 * Id of the local user; a row whose sender column equals it is drawn as an own message on the
	 * right, any other as a received message on the left.
	 */
	private String senderId;
	private String senderAvatar;
	private String receiverAvatar;
	private ChatItemView.ChatCallBack callBack;
	
	public ChatAdapter(Context context, Cursor c, String senderId, String sendAvatar, String receiverAvatar, ChatItemView.ChatCallBack chatCallBack) {
		// The true flag asks CursorAdapter to requery automatically when the cursor's content
		// changes.
		super(context, c, true);
		this.senderId = senderId;
		this.senderAvatar = sendAvatar;
		this.receiverAvatar = receiverAvatar;
		this.callBack = chatCallBack;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ChatItemView chatItem = (ChatItemView) view;
		ChatItem item = new ChatItem();
		// Columns are read by fixed index, so the query behind this cursor must return its columns
		// in exactly the order these setters expect.
		item.setId(cursor.getInt(0));
		item.setChatID(cursor.getString(1));
		item.setSenderID(cursor.getString(2));
		item.setSenderAvatar(senderAvatar);
		item.setReceiverID(cursor.getString(3));
		item.setReceiverAvatar(receiverAvatar);
		item.setContent(cursor.getString(4));
		item.setDate(cursor.getString(5));
		item.setFileType(cursor.getInt(6));
		item.setPath(cursor.getString(7));
		item.setDuration(cursor.getInt(8));
		item.setSendType(cursor.getInt(9));
		// Only the value 1 turns the time display on; any other number leaves it off.
		item.setTimeShow(cursor.getInt(10) == 1);
		chatItem.setInfo(item, callBack);
	}

	@Override
	public int getViewTypeCount() {
		// Three content kinds times two directions; getItemViewType returns 0 to 5 for the known
		// kinds.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		Cursor c = (Cursor) getItem(position);
		String sendId = c.getString(2);
		int fileType = c.getInt(6);
		// 0: text, 1: voice, 2: photo; even types are own messages, odd ones received
		switch (fileType) {
		case 0:
			type = sendId.equals(senderId) ? 0 : 1;
			break;
		case 1:
			// For example, a voice row (file type 1) from someone else gets type 3, and newView
			// builds a ChatVoiceLeftView for it.
			type = sendId.equals(senderId) ? 2 : 3;
			break;
		case 2:
			type = sendId.equals(senderId) ? 4 : 5;
			break;
		default:
			type = super.getItemViewType(position);
			break;
		}
		return type;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The sender column must not be null, since equals is called on it here and in
		// getItemViewType.
		String sendId = cursor.getString(2);
		int fileType = cursor.getInt(6);
		ChatItemView view = null;
		switch (fileType) {
		case 0:
			if (!sendId.equals(senderId)) {
				view = new ChatContentLeftView(context);
			} else {
				view = new ChatContentRightView(context);
			}
			break;
		case 1:
			if (!sendId.equals(senderId)) {
				view = new ChatVoiceLeftView(context);
			} else {
				view = new ChatVoiceRightView(context);
			}
			break;
		case 2:
			if (!sendId.equals(senderId)) {
				view = new ChatPhotoLeftView(context);
			} else {
				view = new ChatPhotoRightView(context);
			}
			break;
		default:
			// For an unknown file type the view of type 0 (own text) is created, matching
			// getItemViewType.
			Helper.toast(context, "接口问题");
			view = new ChatContentRightView(context);
			break;
		}
		// List rows need AbsListView params: full width, with height taken from the content.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		return view;
	}
}
