/*
 * Handles a push custom message. The content-type string is parsed to an int and counted in
 * MessageManager, the bundle is passed on with that int type, and a notification is shown. Whether
 * the user is logged in decides where tapping that notification leads.
 */
package com.pridaza.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pridaza.activity.base.BaseApplication;
import com.pridaza.model.MessageManager;
import com.pridaza.utils.NoticeBarManager;

/**
 * 极光推送自定义消息：CONTENT_TYPE是消息类型，EXTRA是json(发送人UserId)
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A missing or non-numeric type throws here, before anything is counted or shown.
		int type = Integer.valueOf(bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
		// 各界面按int读取消息类型
		bundle.putInt(JPushInterface.EXTRA_CONTENT_TYPE, type);
		// Called with the int type and 1, after the type has been put back into the bundle, so the
		// bundle passed on next already holds it.
		MessageManager.getInstance().addMessage(type, 1);
		MessageManager.getInstance().updateMessage(bundle);
		// 已登录(程序运行中)点通知直接进主页面，否则从闪屏页登录
		boolean exist = ((BaseApplication) context.getApplicationContext()).getAppState().isLogin();
		NoticeBarManager.instance().showNotifacation(context, type, bundle.getString(JPushInterface.EXTRA_TITLE),
				bundle.getString(JPushInterface.EXTRA_MESSAGE), exist);
	}
}
