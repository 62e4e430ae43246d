/*
 * A contact as shown in a group-send picker: user id, name, avatar, class name, an integer type
 * and a selected flag that a picker can toggle.
 */
package com.pridaza.data.chat;

/**
 * 群发选择中的联系人
 */
public class LinkSelectItem {
	private String userId;
	private String userName;
	private String avatar;
	private String className;
	private int type;
	/**
	 * A boolean field starts as false, so a new entry begins unselected until setSelect(true) is
	 * called.
	 */
	private boolean select;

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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
