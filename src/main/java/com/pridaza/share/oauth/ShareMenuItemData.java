/*
 * Plain holder for one share-menu entry; ShareAdapter reads iconId and title to draw the row, and
 * type is carried alongside.
 */
package com.pridaza.share.oauth;

/**
 * 分享菜单的一项：图标、名称和分享类型
 */
public class ShareMenuItemData {
	private int type;
	private int iconId;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
