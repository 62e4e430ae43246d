/*
 * Turns timestamps into display strings and pulls fields out of date strings, mostly text in the
 * "yyyy-MM-dd HH:mm:ss" shape. formatChatTime and formatTime compare a parsed Calendar with the
 * current one and pick a shorter form the closer the time is to now. formatChatTime builds its
 * time part from getTime and changeTimeLength, while the other formatters pad with formatMinute.
 * Each call makes its own SimpleDateFormat, so nothing is shared between calls, and most methods
 * catch parse failures and return a fallback value instead of throwing.
 */
package com.pridaza.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化时间一
 *
 */
public class DateFormat {

	/**
	 * The "kk" hour field runs 1 to 24, so midnight prints as 24. Any exception leaves the result
	 * as the empty string.
	 */
	public static String date(long time) {
		String date = "";
		try {
			Date d = new Date(time);
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.getDefault());
			date = mFormat.format(d);

		}
		catch (Exception e) {
		}
		return date;
	}

	/**
	 * 格式化聊天时间并返回
	 */
	public static String formatChatTime(String oldTime) {

		StringBuilder tempTime = new StringBuilder();
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale
						.getDefault());
		Date currentDate = null;
		try {
			// Empty or null input returns an empty string before any parse is tried.
			if (TextUtils.isEmpty(oldTime)) {
				return "";
			}

			currentDate = sdf.parse(oldTime);
			Calendar oldCalendar = Calendar.getInstance();
			Calendar currCalendar = Calendar.getInstance();
			oldCalendar.setTime(currentDate);
			currCalendar.setTime(new Date());

			int hour = oldCalendar.get(Calendar.HOUR_OF_DAY);
			int oldYear = oldCalendar.get(Calendar.YEAR);
			int oldMonth = oldCalendar.get(Calendar.MONTH);

			int oldDay = oldCalendar.get(Calendar.DAY_OF_MONTH);
			String minute = changeTimeLength(oldCalendar
					.get(Calendar.MINUTE));

			// Only same-year dates get the short form. Yesterday becomes "昨天"; other days of this
			// year become "M月d日". Today gets no date prefix, only the time.
			if (oldYear == currCalendar.get(Calendar.YEAR)) {
				boolean togetherMonth = oldMonth == currCalendar
						.get(Calendar.MONTH);
				int newDay = currCalendar.get(Calendar.DAY_OF_MONTH);
				// The yesterday check only works inside one month, so the last day of the previous
				// month gets the month and day form. Example: on the 15th, an input of the 14th at
				// 09:05 gives "昨天 早上09:05".
				if (togetherMonth && newDay - 1 == oldDay) {
					tempTime.append("昨天").append(" ");
				} else if (!togetherMonth || oldDay != (newDay)) {
					tempTime.append(oldMonth + 1);
					tempTime.append("月").append(oldDay).append("日").append("  ");
				}
			} else {
				tempTime.append(oldYear).append("年").append(oldMonth + 1);
				tempTime.append("月").append(oldDay).append("日").append("  ");
			}
			// The period label comes first, then the zero-padded hour and minute, e.g. hour 21 and
			// minute 7 give "晚上21:07".
			tempTime.append(getTime(hour));
			tempTime.append(changeTimeLength(hour));
			tempTime.append(":").append(minute);
		} catch (ParseException e) {
			// The parse fails before anything is appended, so the result is exactly the input
			// string.
			tempTime.append(oldTime);
			e.printStackTrace();
		}
		return tempTime.toString();
	}

	/**
	 * Maps a 0 to 23 hour to a period label. Only hour 12 falls in the "上午" bucket, and an hour
	 * outside 0 to 23 gets an empty label.
	 */
	private static String getTime(int hour) {
		String tempTime = "";
		if (hour >= 0 && hour < 6) {
			tempTime = "凌晨";
		} else if (hour >= 6 && hour < 12) {
			tempTime = "早上";
		} else if (hour >= 12 && hour < 13) {
			tempTime = "上午";
		} else if (hour >= 13 && hour < 18) {
			tempTime = "下午";
		} else if (hour >= 18 && hour <= 23) {
			tempTime = "晚上";
		}
		return tempTime;
	}

	/**
	 * Pads values below 10 with a leading zero, so 5 becomes "05" and 12 stays "12".
	 */
	private static String changeTimeLength(int time) {
		return time >= 10 ? String.valueOf(time) : "0" + time;
	}

	/**
	 * 返回一个布尔值：是否在聊天记录规定的时间内
	 *
	 * @param newTime
	 * @param oldTime
	 * @return
	 */
	public static boolean isInRuleTime(String newTime, String oldTime) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale
						.getDefault());
		try {
			Date date = sdf.parse(newTime);
			Date oldDate = sdf.parse(oldTime);
			// The difference is absolute, so the order of the two arguments does not matter.
			long interval = Math.abs(oldDate.getTime() - date.getTime());// 2个时间间隔毫秒数
			// Integer division drops the seconds, so 5 min 59 s (359999 ms → 359 s → 5 min) still
			// counts as within the limit. If either parse fails, the result stays false.
			if (interval / 1000 / 60 <= 5) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * // 格式化日期
	 *
	 * @param oldTime
	 *            时间
	 * @return
	 */
	public static String formatTime(String oldTime) {
		StringBuilder tempTime = new StringBuilder();
		// Pattern "HH" is a 0-23 hour, as in formatChatTime. An empty string stands for now.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = null;

		try {
			if (oldTime.length() > 0) {
				currentDate = sdf.parse(oldTime);
			} else {
				// Formatting now and parsing it back drops the milliseconds, and the result then
				// always reads as "刚刚".
				currentDate = new Date();
				currentDate = sdf.parse(sdf.format(currentDate));
			}

			Calendar oldCalendar = Calendar.getInstance();
			Calendar currCalendar = Calendar.getInstance();
			oldCalendar.setTime(currentDate);
			// Now is round-tripped through the same 24-hour pattern as the input, so both sides
			// are compared on the same terms.
			currCalendar.setTime(sdf.parse(sdf.format(new Date())));

			if (oldCalendar.get(Calendar.YEAR) == currCalendar.get(Calendar.YEAR)) {
				if (oldCalendar.get(Calendar.MONTH) == currCalendar.get(Calendar.MONTH) && oldCalendar.get(Calendar.DATE) == currCalendar.get(Calendar.DATE)) {
					// Calendar.HOUR_OF_DAY is the 24-hour field, so 3 AM and 3 PM differ.
					if (oldCalendar.get(Calendar.HOUR_OF_DAY) == currCalendar.get(Calendar.HOUR_OF_DAY)) {
						// Minutes are compared only inside the same hour, so 13:59 against a now
						// of 14:01 falls through to the "今天" form.
						if (oldCalendar.get(Calendar.MINUTE) == currCalendar.get(Calendar.MINUTE)) {
							tempTime.append("刚刚");
						} else {
							// Example: now 14:30 and input 14:12 give 30 - 12 = 18, so "18分钟前".
							int minute = currCalendar.get(Calendar.MINUTE) - oldCalendar.get(Calendar.MINUTE);
							if (minute > 0) {
								tempTime.append(minute);
								tempTime.append("分钟前");
							} else {
								// A time later in the same hour gives a zero or negative
								// difference, and the catch below then returns the raw input.
								throw new ParseException("minute is negative. value is \"" + minute + "\"", minute);
							}
						}
					} else {
						tempTime.append("今天 ");
						// The hour here is not padded, e.g. "今天 9:05".
						tempTime.append(oldCalendar.get(Calendar.HOUR_OF_DAY));
						tempTime.append(":");
						tempTime.append(formatMinute(oldCalendar.get(Calendar.MINUTE)));
					}
				}
				else {
					tempTime.append(oldCalendar.get(Calendar.MONTH) + 1);
					tempTime.append("月");
					tempTime.append(oldCalendar.get(Calendar.DAY_OF_MONTH));
					tempTime.append("日");
					tempTime.append(" ");
					// Here the hour goes through formatMinute, so it is zero-padded, as in "3月4日
					// 09:05".
					tempTime.append(formatMinute(oldCalendar.get(Calendar.HOUR_OF_DAY)));
					tempTime.append(":");
					tempTime.append(formatMinute(oldCalendar.get(Calendar.MINUTE)));
				}
			} else {
				// Other years give "yyyy-M-d H:mm" with only the minute padded, e.g. "2019-3-4
				// 9:05".
				tempTime.append(oldCalendar.get(Calendar.YEAR));
				tempTime.append("-");
				tempTime.append(oldCalendar.get(Calendar.MONTH) + 1);
				tempTime.append("-");
				tempTime.append(oldCalendar.get(Calendar.DAY_OF_MONTH));
				tempTime.append(" ");
				tempTime.append(oldCalendar.get(Calendar.HOUR_OF_DAY));
				tempTime.append(":");
				tempTime.append(formatMinute(oldCalendar.get(Calendar.MINUTE)));
			}
		} catch (ParseException e) {
			tempTime.append(oldTime);
			e.printStackTrace();
		}
		return tempTime.toString();
	}

	/**
	 * @param oldTime
	 * @return
	 */
	public static String getDate(String oldTime) {
		// Only year, month and day reach the output, so the hour field pattern has no effect on
		// it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date currentDate;
		try {
			StringBuilder sBuilder = new StringBuilder();
			currentDate = sdf.parse(oldTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			// The year appears only when it differs from the current year. Month and day are
			// always two digits, e.g. "03月04日".
			if (calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
				sBuilder.append(calendar.get(Calendar.YEAR)).append("年");
			}
			sBuilder.append(formatMinute(calendar.get(Calendar.MONTH) + 1))
					.append("月");
			sBuilder.append(formatMinute(calendar.get(Calendar.DATE)))
					.append("日");
			oldTime = sBuilder.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, the input comes back unchanged.
		return oldTime;
	}

	/**
	 * Parse errors propagate to the caller instead of being caught.
	 */
	public static boolean isSameDay(String dateString1, String dateString2)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
				.getDefault());
		Date date1 = sdf.parse(dateString1);
		Date date2 = sdf.parse(dateString2);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DAY_OF_MONTH) == c2
						.get(Calendar.DAY_OF_MONTH);
	}

	public static int getMonth(String oldTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date currentDate;
		int month = 0;
		try {
			currentDate = sdf.parse(oldTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			// Calendar months start at 0, so 1 is added to give 1 to 12. The result is 0 if the
			// parse fails.
			month = calendar.get(Calendar.MONTH) + 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return month;
	}

	// 得到日期中的日
	public static int getDay(String oldTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date currentDate;
		int day = 0;
		try {
			currentDate = sdf.parse(oldTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			// Day of the month, 1 to 31. The result is 0 if the parse fails.
			day = calendar.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * Also used to pad hours, months and days, not only minutes.
	 */
	private static String formatMinute(int min) {
		return min >= 10 ? String.valueOf(min) : "0" + min;
	}

}
