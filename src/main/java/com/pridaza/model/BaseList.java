package com.pridaza.model;

import com.pridaza.data.BaseModel;

import java.util.ArrayList;

/**
 * 列表接口返回的model; the list may be null until set.
 */
public class BaseList<T> extends BaseModel {
	private ArrayList<T> list;

	public ArrayList<T> getList() {
		return list;
	}

	/**
	 * Stores the given list as is, without copying.
	 */
	public void setList(ArrayList<T> list) {
		this.list = list;
	}
}
