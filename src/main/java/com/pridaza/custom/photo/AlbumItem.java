/*
 * Plain data holder for one album picture: an id plus two image strings, one big and one middle
 * size, each with a getter and a setter.
 */
package com.pridaza.custom.photo;

/**
 * 相册图片
 */
public class AlbumItem {
	private String id;
	private String bigAvatar;//大尺寸
	private String middleAvatar;//中等尺寸
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBigAvatar() {
		return bigAvatar;
	}
	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}
	public String getMiddleAvatar() {
		return middleAvatar;
	}
	public void setMiddleAvatar(String middleAvatar) {
		this.middleAvatar = middleAvatar;
	}
	
}
