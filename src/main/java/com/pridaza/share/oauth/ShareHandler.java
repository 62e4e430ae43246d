/*
 * Posts result codes, with an optional string in obj, to a main-looper Handler whose callback is
 * this object, so a subclass's handleMessage runs on the main thread.
 */
package com.pridaza.share.oauth;

import android.os.Handler;
import android.os.Looper;

/**
 * 各分享平台的基类：结果以消息(what/obj)发到主线程，由子类的 handleMessage 处理。
 */
public abstract class ShareHandler implements Handler.Callback {
	private Handler mHandler = new Handler(Looper.getMainLooper(), this);

	protected void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	protected void sendMessage(int what, String msg) {
		mHandler.obtainMessage(what, msg).sendToTarget();
	}
}
