/*
 * One menu entry on the home-school page: a title plus the integer type code read from the parsed
 * menu.
 */
package com.pridaza.data.jx;

/**
 * 家校首页菜单的一项
 */
public class JxItem {
	private String title;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
