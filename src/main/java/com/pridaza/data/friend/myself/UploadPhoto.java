/*
 * Plain data holder, extending BaseModel, for a photo's id and its big, middle and small image
 * URLs; it carries the same four fields as UploadImageModel.
 */
package com.pridaza.data.friend.myself;

import com.pridaza.data.BaseModel;

public class UploadPhoto extends BaseModel{

	/***
	 * 这个属性实体类的成员不用下划线命名
     */
	private String id;
	
	private String bigAvatar;
	private String middleAvatar;
	private String smallAvatar;
	
	/**
	 * Accessors do no checks: null and empty values are stored as given, and every field stays
	 * null until set.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
		
	/**
	 * 大图URL
	 * @return
	 */
	public String getBigAvatar() {
		return bigAvatar;
	}
	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}
	/**
	 * 中图URL
	 * @return
	 */
	public String getMiddleAvatar() {
		return middleAvatar;
	}
	public void setMiddleAvatar(String middleAvatar) {
		this.middleAvatar = middleAvatar;
	}
	/**
	 * 小图URL
	 * @return
	 */
	public String getSmallAvatar() {
		return smallAvatar;
	}
	public void setSmallAvatar(String smallAvatar) {
		this.smallAvatar = smallAvatar;
	}
	
	
}
