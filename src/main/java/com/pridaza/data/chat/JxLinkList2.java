/*
 * The grouped form of the contact-list reply: a message plus a list of JxClassItem entries, each
 * class carrying its own contacts.
 */
package com.pridaza.data.chat;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/**
 * 按班级分组的家校联系人列表
 */
public class JxLinkList2 extends BaseModel {
	private String message;
	private ArrayList<JxClassItem> list;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<JxClassItem> getList() {
		return list;
	}

	public void setList(ArrayList<JxClassItem> list) {
		this.list = list;
	}
}
