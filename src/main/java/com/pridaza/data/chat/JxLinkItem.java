/*
 * A LinkItem extended with the contact's class name and an integer type code, which per its note
 * marks a teacher or a parent.
 */
package com.pridaza.data.chat;

/**
 * 家校联系人 (老师/家长)
 */
public class JxLinkItem extends LinkItem {
	private String className;
	private int type;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
