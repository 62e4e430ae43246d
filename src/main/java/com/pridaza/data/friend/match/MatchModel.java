/*
 * One entry on the contest home page: an integer id, an image address and an integer type code
 * whose values are not defined here.
 */
package com.pridaza.data.friend.match;

/**
 * 比赛首页的一项
 */
public class MatchModel {
	private int id;
	private String image;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
