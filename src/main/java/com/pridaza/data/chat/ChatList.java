/*
 * A chat-history reply: the friend's id, name and avatar, an integer maySend flag, a message
 * string and the list of ChatItem entries, on top of BaseModel's code and error text. friendId and
 * message have setters but no getters, so they can be written but not read through this class.
 */
package com.pridaza.data.chat;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/**
 * 聊天记录接口返回的model
 */
public class ChatList extends BaseModel {
	private String friendId;
	private String friendName;
	private String friendAvatar;
	private int maySend;
	private String message;
	private ArrayList<ChatItem> list;

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendAvatar() {
		return friendAvatar;
	}

	public void setFriendAvatar(String friendAvatar) {
		this.friendAvatar = friendAvatar;
	}

	public int getMaySend() {
		return maySend;
	}

	public void setMaySend(int maySend) {
		this.maySend = maySend;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<ChatItem> getList() {
		return list;
	}

	public void setList(ArrayList<ChatItem> list) {
		this.list = list;
	}
}
