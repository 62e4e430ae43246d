/*
 * An upload reply: BaseModel's code and error text, plus the string item id and name returned with
 * it.
 */
package com.pridaza.data;

/**
 * 上传接口返回的model
 */
public class UploadModel extends BaseModel {
	private String itemId;
	private String name;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
