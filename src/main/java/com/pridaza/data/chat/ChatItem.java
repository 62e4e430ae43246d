/*
 * One chat message, used for display and, per its note, also stored as a table row. It is a
 * mutable record: ids for the chat, sender and receiver, two avatars, the text content, a date
 * string, an attached file's type, path and duration, a send status and a flag for showing the
 * time label.
 */
package com.pridaza.data.chat;

/**
 * 一条聊天信息, 也存于ChatTable
 */
public class ChatItem {
	/**
	 * An integer row id, kept apart from the string chatID.
	 */
	private int id;
	private String chatID;
	private String senderID;
	private String receiverID;
	private String senderAvatar;
	private String receiverAvatar;
	private String content;
	/**
	 * The date is kept as text; nothing here parses or checks its format.
	 */
	private String date;
	private int fileType;
	private String path;
	/**
	 * The attached file's duration as an int; no unit is fixed in this class.
	 */
	private int duration;
	private int sendType;// 0: 发送失败  1: 发送成功  2: 正在发送
	private boolean timeShow;// 是否显示时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getChatID() {
		return chatID;
	}

	public void setChatID(String chatID) {
		this.chatID = chatID;
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = senderID;
	}

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public String getReceiverAvatar() {
		return receiverAvatar;
	}

	public void setReceiverAvatar(String receiverAvatar) {
		this.receiverAvatar = receiverAvatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public boolean isTimeShow() {
		return timeShow;
	}

	public void setTimeShow(boolean timeShow) {
		this.timeShow = timeShow;
	}
}
