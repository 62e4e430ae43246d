/*
 * Holds a user's public profile: ids and names as strings, counts as ints, and three flags.
 * Setters store values as given, with no checks. attention and red are set from integers, and only
 * the value 1 counts as true.
 */
package com.pridaza.custom.person;

import com.pridaza.data.BaseModel;

/**
 * 用户的基本信息
 */
public class BasePerson extends BaseModel {
	private String id;
	private String name;
	private String avatar;
	private String coverUrl;
	private String address;
	private String constellation;
	private String mess;
	/**
	 * The counts are plain ints with no bounds; nothing here keeps them non-negative.
	 */
	private int rank;
	private int fansCount;
	private int workCount;
	private int flowerCount;
	private int homeFlag;
	private int timelineFlag;
	private boolean allowMess;
	private boolean attention;
	private boolean red;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getMess() {
		return mess;
	}

	public void setMess(String mess) {
		this.mess = mess;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getWorkCount() {
		return workCount;
	}

	public void setWorkCount(int workCount) {
		this.workCount = workCount;
	}

	public int getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(int flowerCount) {
		this.flowerCount = flowerCount;
	}

	public int getHomeFlag() {
		return homeFlag;
	}

	public void setHomeFlag(int homeFlag) {
		this.homeFlag = homeFlag;
	}

	public void setTimelineFlag(int timelineFlag) {
		this.timelineFlag = timelineFlag;
	}

	public boolean isAllowMess() {
		return allowMess;
	}

	public void setAllowMess(boolean allowMess) {
		this.allowMess = allowMess;
	}

	/**
	 * Returns what setAttention derived from its integer, or false until that setter is called.
	 */
	public boolean isAttention() {
		return attention;
	}

	public boolean isRed() {
		return red;
	}

	// 1: 已关注
	public void setAttention(int attention) {
		// Any value other than 1 gives false, so 0, 2 and -1 all mean not followed.
		this.attention = attention == 1;
	}

	// 1: 名字显示为红色
	public void setIsRed(int red) {
		// Same rule as setAttention: only 1 turns red on, and no setter takes a boolean.
		this.red = red == 1;
	}
}
