/*
 * Posts and cancels a status bar notification whose id is the caller's type value, through one
 * lazily created shared instance. Tapping it opens MainActivity when exist is true and
 * LogoActivity otherwise, passing type, exist and msg as extras. The notification plays the
 * default sound and clears itself when tapped.
 */
package com.pridaza.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pridaza.activity.LogoActivity;
import com.pridaza.activity.MainActivity;
import com.pridaza.kingkids.R;

public class NoticeBarManager {
	private static NoticeBarManager mNoticeBarManager;

	public static NoticeBarManager instance() {

		if (mNoticeBarManager == null) {
			mNoticeBarManager = new NoticeBarManager();
		}
		return mNoticeBarManager;
	}

	public void showNotifacation(Context context, int type, String title,
			String msg, boolean exist) {
		// 得到NotificationManager
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建Intent
		Intent intent = null;
		if (exist) {
			intent = new Intent(context, MainActivity.class);
		} else {
			intent = new Intent(context, LogoActivity.class);
		}

		// type is also the PendingIntent request code, so with FLAG_UPDATE_CURRENT a later
		// notification of the same type and target replaces the earlier extras, while different
		// types keep separate intents.
		intent.putExtra("Type", type);
		intent.putExtra("Exsit", exist);
		intent.putExtra("Message", msg);
		// 从通知启动Activity需要新任务标志
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 创建PendingIntent
		PendingIntent contentIntent = PendingIntent.getActivity(context, type,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 创建Notification
		Notification notification = new Notification(R.drawable.icon,
				context.getString(com.handmark.R.string.app_name),
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;

		notification.setLatestEventInfo(context, title, msg, contentIntent);

		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(type, notification);
	}

	public void removeNotifacation(Context context, int type) {
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(type);
	}
}
