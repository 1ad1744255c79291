/*
 * Builds the current date in a fixed UTC+8 zone as a two-element array: a Chinese date string and
 * a weekday string. Both methods compute identically and differ only in the weekday prefix, 星期 or
 * 周. Both write their parts into the same static fields before concatenating them.
 */
package cn.com.vellera.util;

import java.util.Calendar;
import java.util.TimeZone;

public class DataString {
	/**
	 * Scratch storage overwritten by every call of either method; nothing reads it between calls.
	 */
	private static String mYear;
	private static String mMonth;
	private static String mDay;
	private static String mWay;

	/**
	 * 取得当前日期和星期（“星期”格式）
	 */

	public static String[] StringData() {
		final Calendar c = Calendar.getInstance();
		// Setting the zone after getInstance makes the field reads below use UTC+8 instead of the
		// device zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		String newDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
		// Only the day is zero-padded: month 3 and day 5 give 3月05日.
		if (Integer.parseInt(newDay) < 10) {
			mDay = "0" + newDay;
		} else {
			mDay = newDay;
		}
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 maps to 天 and 2 maps to 一.
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}

		String[] date = new String[] {
				mYear + "年" + mMonth + "月" + mDay + "日",
				"星期" + mWay };

		return date;
	}
	/**
	 * 取得当前日期和星期（“周”格式）
	 */

	public static String[] StringZData() {
		final Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		String newDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
		if (Integer.parseInt(newDay) < 10) {
			mDay = "0" + newDay;
		} else {
			mDay = newDay;
		}
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}

		// Same result as StringData except that the second element reads 周 plus the weekday, e.g.
		// 周一 for Monday.
		String[] date = new String[] {
				mYear + "年" + mMonth + "月" + mDay + "日",
				"周" + mWay };

		return date;
	}
}
