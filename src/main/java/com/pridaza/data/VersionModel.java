/*
 * A version-check reply that adds an integer update type and an update address to BaseModel's code
 * and error text; no update-type values are defined here.
 */
package com.pridaza.data;

/**
 * 版本检查接口返回的model
 */
public class VersionModel extends BaseModel {
	private int updateType;
	private String updateUrl;

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
