/*
 * Provides text size constants and sizes derived from screen width in pixels; on a 1080-pixel-wide
 * screen an icon is 180 and a chat avatar is 154 after integer division.
 */
package com.pridaza.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTools {

	public static final float TITLE_SIZE = 16;
	public static final float CONTENT_SIZE = 14;
	public static final float SMALLER_SIZE = 12;

	public static int getIconSize(Context context) {
		return Helper.getDisplayWidth(context) / 6;
	}
	
	public static int getChatAvatarSize(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels / 7;
	}
}
