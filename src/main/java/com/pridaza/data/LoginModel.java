/*
 * Extends BaseModel with what a login returns: an AppSet of settings, a MyPerson, an update URL
 * and update type, and a short app title. Only plain accessors are provided, and nothing is
 * checked or defaulted beyond Java's null and zero.
 */
package com.pridaza.data;

import com.pridaza.custom.person.MyPerson;

/**
 * 登陆返回的model
 */
public class LoginModel extends BaseModel {
	private AppSet appSet;
	private MyPerson person;
	private String updateUrl;// 如果需要升级，此为升级地址
	private int updateType;//0:不需更新  1:有更新，并提示更新   2:有更新，并强制更新
	private String appTitle;//应用的短标题，用于功能提示
	
	public AppSet getAppSet() {
		return appSet;
	}
	public void setAppSet(AppSet appSet) {
		this.appSet = appSet;
	}
	public MyPerson getPerson() {
		return person;
	}
	public void setPerson(MyPerson person) {
		this.person = person;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public int getUpdateType() {
		return updateType;
	}
	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}
	public String getAppTitle() {
		return appTitle;
	}
	public void setAppTitle(String appTitle) {
		this.appTitle = appTitle;
	}

}
