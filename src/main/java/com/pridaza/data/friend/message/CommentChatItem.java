/*
 * One comment on a work: the comment id, the work id, the commenter's user id, name and image
 * address, a time string and the text. wordId has only a setter, so it cannot be read back through
 * this class. Every value is a string, and nothing here parses one.
 */
package com.pridaza.data.friend.message;

/**
 * 作品的一条评论
 */
public class CommentChatItem {
	private String id;
	private String wordId;
	private String userId;
	private String senderName;
	private String imgUrl;
	private String time;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWordId(String wordId) {
		this.wordId = wordId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
