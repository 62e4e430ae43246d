/*
 * Starts an activity by class, either plainly or for a result; each overload without extras passes
 * null, and every one builds its Intent through intent().
 */
package com.pridaza.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动界面
 */
public class IntentUtil {

	public static void start_activity(Activity activity, Class<?> cls) {
		start_activity(activity, cls, null);
	}

	public static void start_activity(Activity activity, Class<?> cls, Bundle extras) {
		activity.startActivity(intent(activity, cls, extras));
	}

	public static void start_activity(Activity activity, Class<?> cls, int requestCode) {
		start_activity(activity, cls, requestCode, null);
	}

	/** 需要返回结果的启动 */
	public static void start_activity(Activity activity, Class<?> cls, int requestCode, Bundle extras) {
		activity.startActivityForResult(intent(activity, cls, extras), requestCode);
	}

	private static Intent intent(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		// Null extras leave the Intent without extras; otherwise the bundle's entries are added.
		if (extras != null) intent.putExtras(extras);
		return intent;
	}
}
