/*
 * A comment notice in the user's own message list. Every field has only a setter, so an instance
 * can be filled but its values cannot be read through this class.
 */
package com.pridaza.data.friend.myself;

/**
 * 我的评论消息
 */
public class CommentItem {
	private String id;
	private String userId;
	private String imgUrl;
	/**
	 * A flag set from outside; nothing here works it out from userId or senderName.
	 */
	private boolean mySelf;
	private String senderName;
	private String receiverName;
	private String workName;
	private String time;
	private String content;
	/**
	 * Set through setNew, whose parameter has the same name, so the assignment there needs
	 * this.isNew.
	 */
	private boolean isNew;

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMySelf(boolean mySelf) {
		this.mySelf = mySelf;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
