/*
 * Converts between a number of seconds and a clock string, and back.
 */
package com.pridaza.custom.play;

public class TimeUtil {
	public static String intToStr(int duration) {
		StringBuilder mBuilder = new StringBuilder();
		// From 3600 up the form is hh:mm:ss, so 3725 gives 01:02:05; below it the form is mm:ss,
		// so 125 gives 02:05 and 3599 gives 59:59.
		if (duration / 3600 > 0) {
			int hour = duration / 3600;
			int minute = duration % 3600 / 60;
			int second = duration % 60;
			if (hour >= 10) {
				mBuilder = mBuilder.append(hour).append(":");
			} else {
				mBuilder = mBuilder.append("0").append(hour).append(":");
			}
			if (minute >= 10) {
				mBuilder = mBuilder.append(minute).append(":");
			} else {
				mBuilder = mBuilder.append("0").append(minute).append(":");
			}
			if (second >= 10) {
				mBuilder = mBuilder.append(second);
			} else {
				mBuilder = mBuilder.append("0").append(second);
			}
		} else {
			int minute = duration / 60;
			int second = (duration - minute * 60) % 60;
			if (minute >= 10) {
				mBuilder = mBuilder.append(minute).append(":");
			} else {
				mBuilder = mBuilder.append("0").append(minute).append(":");
			}
			if (second >= 10) {
				mBuilder = mBuilder.append(second);
			} else {
				mBuilder = mBuilder.append("0").append(second);
			}
		}
		return mBuilder.toString();
	}

	public static int strToInt(String str) {
		String[] strs = str.split(":");
		int totals = 0;
		// Each field is reduced modulo 60 before summing: "1:02:05" gives 3725 and "75:30" gives
		// 930; other field counts give 0, and non-digits throw NumberFormatException.
		if (strs.length == 2) { // 00:00 /01:04
			int m = 0;
			int s = 0;
			m = Integer.valueOf(strs[0]) % 60;
			s = Integer.valueOf(strs[1]) % 60;
			totals = m * 60 + s;
		} else if (strs.length == 3) {
			int h, m, ss;
			h = Integer.valueOf(strs[0]) % 60;
			m = Integer.valueOf(strs[1]) % 60;
			ss = Integer.valueOf(strs[2]) % 60;
			totals = h * 3600 + m * 60 + ss;
		}
		return totals;
	}
}
