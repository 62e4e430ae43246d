/*
 * A recommended item shown at the top of the friend circle, per its note: an integer id, two
 * integer type codes, an image address and a reason text. The type codes have no meaning defined
 * here, so the code that reads them decides what they mean.
 */
package com.pridaza.data;

/**
 * 朋友圈顶部的推荐项
 */
public class FriendCircleTop {
	private int id;
	private int dataType;
	private int fileType;
	private String imgUrl;
	private String reason;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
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

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
