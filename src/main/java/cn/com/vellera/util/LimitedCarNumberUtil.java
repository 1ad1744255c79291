/*
 * Maps a day to the plate digits restricted from driving on that day. Every entry point converts
 * the day to milliseconds and reaches getXhDayNum. That method turns the weekday and the number of
 * whole 13-week periods since a fixed start date into an index into a table, where Saturday and
 * Sunday map to no restriction.
 */
package cn.com.vellera.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LimitedCarNumberUtil {
	/**
	 * 根据当前时间获取限号车牌信息
	 * 
	 * @return
	 */
	public static String getLimitedNumbersToday() {
		return getLimitedNumbers(System.currentTimeMillis());
	}

	/**
	 * 根据当前时间获取限号车牌信息，返回时间为当前时间过了nFewDays天后的限号信息
	 * 
	 * @return
	 */
	public static String getLimitedNumbersTodayAfterDays(int nFewDays) {
		// The 24L forces long arithmetic, so large day counts do not overflow int.
		return getLimitedNumbers(new Date(System.currentTimeMillis() + nFewDays
				* 24L * 3600 * 1000));
	}

	/**
	 * 根据指定日期（以 yyyy/mm/dd 的形式存在）获取限号车牌信息
	 * 
	 * @param date
	 *            String 指定日期
	 * @return
	 */
	public static String getLimitedNumbers(String date) {
		Date tempDate = parseDate(date, "yyyy/MM/dd");
		return getLimitedNumbers(tempDate);
	}

	/**
	 * 根据指定日期获取限号车牌信息
	 * 
	 * @param date
	 *            Date 指定日期
	 * @return
	 */
	public static String getLimitedNumbers(Date date) {
		return getLimitedNumbers(date.getTime());
	}

	/**
	 * 根据指定日期（以毫秒为单位）获取限号车牌信息
	 * 
	 * @param dayMillis
	 *            long 指定日期
	 * @return
	 */
	public static String getLimitedNumbers(long dayMillis) {
		Calendar calendar = Calendar.getInstance();
		// parseDate turns the dashes into slashes so the fixed start date matches the pattern.
		calendar.setTime(parseDate("2012-10-08", "yyyy/MM/dd"));
		// 限号规则的起始时间（以毫秒为单位）
		long startDayMillis = calendar.getTimeInMillis();

		// For days on or after the start date index 0 is never chosen: 1 to 5 are the weekday
		// digit pairs, and 6 and 7 are Saturday and Sunday.
		String[] XhStrings = { "", "1和6", "2和7", "3和8", "4和9", "5和0", "不限行",
				"不限行" };
		return XhStrings[getXhDayNum(startDayMillis, dayMillis)];
	}

	/**
	 * 根据规则日期和指定日期计算出当天的限号序号
	 * 
	 * @param startDayMillis
	 *            规则日期
	 * @param todayMillis
	 *            指定日期
	 * @return
	 */
	public static int getXhDayNum(long startDayMillis, long todayMillis) {
		int nDayNum;
		Date stDate = new Date(startDayMillis);
		Date today = new Date(todayMillis);

		// getDay uses the default time zone and returns 0 for Sunday, which is moved to 7.
		if (today.getDay() == 0) {
			nDayNum = 7;
		} else {
			nDayNum = today.getDay();
		}

		if (nDayNum <= 5) {
			// 周一到周五才有限行，每13周轮换一次
			double nDiff = ((todayMillis - startDayMillis) / 1000 / 3600 / 24/ 7 / 13);
			// Each full 13-week period since the start shifts the index down by one, wrapping
			// within 1 to 5. Monday (1) with 0 periods gives 1+5=6, which wraps to 1 and selects
			// 1和6; with 1 period it gives 1+4=5 and selects 5和0.
			nDayNum += 5 - ((int) Math.floor(nDiff)) % 5;

			if (nDayNum > 5) {
				nDayNum = nDayNum - 5;
			}
		}

		return nDayNum;
	}

	public static Date parseDate(String workDate, String pattern) {
		Date tempDate = null;
		try {
			DateFormat fmt = new SimpleDateFormat(pattern);
			// Dashes become slashes, and input shorter than the pattern is padded with the
			// pattern's remaining characters, letters turned to 0; e.g. 7 characters against
			// yyyy/MM/dd get /00 appended.
			String dt = workDate.replaceAll("-", "/");
			if (!dt.equals("") && (dt.length() < pattern.length())) {

				dt += pattern.substring(dt.length()).replaceAll("[YyMmDdHhSs]",
						"0");

			}

			tempDate = fmt.parse(dt);

		} catch (Exception e) {
		}
		// Null on any parse failure, since the exception is swallowed.
		return tempDate;
	}
}
