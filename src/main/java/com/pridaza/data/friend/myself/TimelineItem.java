/*
 * One entry on the user's timeline, passed whole between screens as an Intent extra, which is why
 * it is Serializable. It carries ids, a type, the added time, a title and description, a file flag
 * with image and file addresses, plus a month, a day and two display flags.
 */
package com.pridaza.data.friend.myself;

import java.io.Serializable;

/**
 * 时间轴的一项
 * Serializable: it is passed as an Intent extra.
 */
public class TimelineItem implements Serializable {
	/**
	 * Keeping this id fixed lets copies that were passed or stored earlier still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int workId;
	private int type;
	private String addTime;
	private String title;
	private String desc;
	private int fileFlag;
	private String imgUrl;
	private String fileUrl;
	/**
	 * month and day are plain ints apart from addTime; nothing here derives them from it, so
	 * whoever fills the item must keep all three in agreement.
	 */
	private int month;
	private int day;
	/**
	 * These display flags start false; the code that builds the list decides which entries show a
	 * month or a day label.
	 */
	private boolean showMonth;
	private boolean showDay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWorkId() {
		return workId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getFileFlag() {
		return fileFlag;
	}

	public void setFileFlag(int fileFlag) {
		this.fileFlag = fileFlag;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isShowMonth() {
		return showMonth;
	}

	public void setShowMonth(boolean showMonth) {
		this.showMonth = showMonth;
	}

	public boolean isShowDay() {
		return showDay;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}
}
