/*
 * Holds one of the user's own works, whether it is already on the server or only stored locally,
 * together with its counts and contest data. It carries both an int id and a String workId, and
 * uploadState tells which kind of record it is. Every field is a primitive or a String, so default
 * serialization saves all of them.
 */
package com.pridaza.custom.work;

import java.io.Serializable;

/**
 * 自己的作品 (服务器上的或本地未上传的)
 * Serializable: it is passed between activities and saved in a Bundle.
 */
public class WorkItem2 implements Serializable {
	/**
	 * Keep this value fixed while the field set stays compatible; a new value makes instances
	 * serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The int id sits beside the String workId; the two are set separately, and nothing keeps them
	 * in step.
	 */
	private int id;
	private String workId;
	private String userId;
	private String title;
	private String date;
	private String imgUrl;
	private String srcPath;
	private int fileType;
	private int commentCount;
	private int flowerCount;
	private int shareCount;
	private int photoCount;
	private boolean uploadState;// true: 已上传到服务器
	/**
	 * match and matchTitle are set independently, so a title may be stored while match is false.
	 */
	private boolean match;
	private String matchTitle;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public boolean isUploadState() {
		return uploadState;
	}

	public void setUploadState(boolean uploadState) {
		this.uploadState = uploadState;
	}

	public void setMatch(boolean match) {
		this.match = match;
	}

	public void setMatchTitle(String matchTitle) {
		this.matchTitle = matchTitle;
	}
}
