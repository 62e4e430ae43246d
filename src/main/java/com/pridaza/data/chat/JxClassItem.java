/*
 * One class with its contacts, used as a group in a selectable list: the class name, its
 * JxLinkItem children, the LinkSelectItem entries and a selected flag.
 */
package com.pridaza.data.chat;

import java.util.ArrayList;

/**
 * 一个班级及其联系人
 */
public class JxClassItem {
	/**
	 * A public counter that callers change directly; nothing here keeps it in step with
	 * selectItems.
	 */
	public int selectCount;// 已选中的人数
	private String className;
	private ArrayList<JxLinkItem> linkItems;
	private ArrayList<LinkSelectItem> selectItems;
	private boolean select;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Returns linkItems under a different name; setLinkItems is its matching setter.
	 */
	public ArrayList<JxLinkItem> getArrayChildren() {
		return linkItems;
	}

	public void setLinkItems(ArrayList<JxLinkItem> linkItems) {
		this.linkItems = linkItems;
	}

	public ArrayList<LinkSelectItem> getSelectItems() {
		return selectItems;
	}

	public void setSelectItems(ArrayList<LinkSelectItem> selectItems) {
		this.selectItems = selectItems;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
