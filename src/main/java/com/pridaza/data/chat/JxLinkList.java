/*
 * A contact-list reply holding a message and a JxLinkItem list; both have setters only, with no
 * getters here.
 */
package com.pridaza.data.chat;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/**
 * 家校联系人列表接口返回的model
 */
public class JxLinkList extends BaseModel {
	private String message;
	private ArrayList<JxLinkItem> list;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setList(ArrayList<JxLinkItem> list) {
		this.list = list;
	}
}
