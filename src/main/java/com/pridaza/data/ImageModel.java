/*
 * Serializable pair of an image URL and a downing flag that starts false; the flag changes only
 * when a caller runs setDowning.
 */
package com.pridaza.data;

import java.io.Serializable;

/**
 * 用于缓存图片的model
 */
public class ImageModel implements Serializable{

	private static final long serialVersionUID = 1L;
	private String imgUrl;//照片链接地址
	private boolean downing = false;//该地址是否正在下载

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public boolean isDowning() {
		return downing;
	}

	public void setDowning(boolean downing) {
		this.downing = downing;
	}
	
}
