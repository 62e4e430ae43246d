/*
 * Holds app-wide flags and a short app title in one object that can be written to a Bundle; all
 * fields are primitives or a String, so default Java serialization covers them.
 */
package com.pridaza.base;

import java.io.Serializable;

/**
 * 应用的状态
 * Serializable: BaseApplication saves it in a Bundle.
 */
public class AppState implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean login;
	private boolean first;// 第一次启动
	private boolean imageDown;// 是否下载网络图片
	private String appTitle;

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public void setImageDown(boolean imageDown) {
		this.imageDown = imageDown;
	}

	public String getAppTitle() {
		return appTitle;
	}

	// 应用的短标题
	public void setAppName(String appTitle) {
		// setAppName writes the same appTitle field that getAppTitle returns.
		this.appTitle = appTitle;
	}
}
