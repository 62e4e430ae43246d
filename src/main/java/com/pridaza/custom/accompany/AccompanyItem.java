/*
 * Holds one accompaniment track: its server fields plus its local download state. The type field
 * is 1 once the file is on the device, and downType is true while a download runs. filePath is the
 * place the file is saved to.
 */
package com.pridaza.custom.accompany;

import com.pridaza.base.BasePath;

/**
 * 伴奏, 下载后存于LocalAccompanyTable
 */
public class AccompanyItem {
	private int id;
	private String title;
	private String duration;
	private String urlPath;
	private String fileName;
	private String filePath;
	private int type;// 1: 已下载到本地
	private boolean downType;// 正在下载

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDownType() {
		return downType;
	}

	public void setDownType(boolean downType) {
		this.downType = downType;
	}

	// 本地路径: 伴奏目录加上地址中的文件名
	public void setFilePathFromUrl(String url) {
		// Takes everything after the last '/', so "a/b/song.mp3" becomes ACCOMPANY_PATH +
		// "song.mp3". A url with no '/' is used whole, because lastIndexOf gives -1 and substring
		// then starts at 0.
		this.filePath = BasePath.ACCOMPANY_PATH + url.substring(url.lastIndexOf("/") + 1);
	}
}
