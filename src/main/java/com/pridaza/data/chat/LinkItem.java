/*
 * A contact or conversation entry, also stored as a table row per its note. It holds the user id,
 * name and avatar, the last date and content, a description, an unread count, a group-send flag, a
 * red-name flag and a send status. id, nameIsRed and sendType have setters only, so they can be
 * written but not read through this class.
 */
package com.pridaza.data.chat;

/**
 * 联系人/会话, 也存于LinkTable
 */
public class LinkItem {
	private int id;
	private String userId;
	private String userName;
	private String avatar;
	private String date;
	private String content;
	private String desc;
	/**
	 * The unread message count; nothing here limits it or resets it.
	 */
	private int unRead;
	private boolean group;// 群发
	private int nameIsRed;// 1: 名字是红色的
	/**
	 * An integer send status; no codes for it are defined in this class.
	 */
	private int sendType;

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public void setNameIsRed(int nameIsRed) {
		this.nameIsRed = nameIsRed;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
}
