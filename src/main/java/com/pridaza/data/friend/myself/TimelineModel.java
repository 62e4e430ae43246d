/*
 * The timeline reply: the owner's user id, nickname and head image, two description strings and
 * the list of TimelineItem entries, on top of BaseModel's code and error text. userId can be set
 * but not read here, and the list stays null until setList is called.
 */
package com.pridaza.data.friend.myself;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/**
 * 时间轴接口返回的model
 */
public class TimelineModel extends BaseModel {
	private String userId;
	private String nickName;
	private String headImg;
	private String totalDesc;
	private String detailsDesc;
	private ArrayList<TimelineItem> list;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getTotalDesc() {
		return totalDesc;
	}

	public void setTotalDesc(String totalDesc) {
		this.totalDesc = totalDesc;
	}

	public String getDetailsDesc() {
		return detailsDesc;
	}

	public void setDetailsDesc(String detailsDesc) {
		this.detailsDesc = detailsDesc;
	}

	public ArrayList<TimelineItem> getList() {
		return list;
	}

	public void setList(ArrayList<TimelineItem> list) {
		this.list = list;
	}
}
