/*
 * Holds one work as shown in a feed or contest list: its ids, the author's name and avatar, a
 * title and date, media links, counters, and the flower and red flags. Setters store values as
 * given; nothing is checked or derived.
 */
package com.pridaza.custom.work;

/**
 * 朋友圈/比赛中的作品
 */
public class WorkItem {
	private String workId;
	private String userId;
	private String userName;
	private String userAvatar;
	private String title;
	private String date;
	/**
	 * fileType is an int code passed through unchanged; this class gives it no meaning.
	 */
	private int fileType;
	/**
	 * imgUrl and srcPath are separate strings; neither is worked out from the other.
	 */
	private String imgUrl;
	private String srcPath;
	private String shareUrl;
	/**
	 * picCount is a plain number and is tied to no list held here.
	 */
	private int picCount;
	private int commentCount;
	private int shareCount;
	/**
	 * flowerCount and flower are stored apart; setFlower does not change the count, so code that
	 * toggles flower must update flowerCount itself.
	 */
	private int flowerCount;
	private boolean flower;
	private boolean red;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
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

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}

	public boolean isFlower() {
		return flower;
	}

	public void setFlower(boolean flower) {
		this.flower = flower;
	}

	public boolean isRed() {
		return red;
	}
}
