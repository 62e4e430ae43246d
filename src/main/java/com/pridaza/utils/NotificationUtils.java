/*
 * Shows a notification that clear-all does not remove, using a custom layout that holds title and
 * hint text, and cancels it by id; the NotificationManager is cached in a static field on first
 * use.
 */
package com.pridaza.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.pridaza.kingkids.R;

public class NotificationUtils {
	private static NotificationManager nom;
	public static void notify(Context context,int icon_id,String tiker_text,String title_text,String hint_text,int id, Class<?> clazz){
		if(null == nom){
			nom = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		RemoteViews mRV = new RemoteViews(context.getPackageName(), R.layout.layout_noti);
		mRV.setTextViewText(R.id.title, title_text);
		mRV.setTextViewText(R.id.label, hint_text);
		
		final Notification n = new Notification();
		n.defaults = Notification.DEFAULT_LIGHTS;
		// FLAG_NO_CLEAR keeps the notification through clear-all, so calling dismiss with the same
		// id removes it.
		n.flags = Notification.FLAG_NO_CLEAR;
		n.icon = icon_id;
		n.tickerText = tiker_text;
		n.contentView = mRV;
		
		Intent mIntent = new Intent(context,clazz);
		// The request code is always 0, so with FLAG_UPDATE_CURRENT, calls that target the same
		// class share one PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentIntent = pi;
		
		nom.notify(id, n);
	}
	
	public static void dismiss(Context context,int id){
		if(null == nom){
			nom = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		nom.cancel(id);
	}
}
