/*
 * Formats the current device time in the local time zone, building a new SimpleDateFormat on each
 * call.
 */
package cn.com.vellera.parkinfo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String getTime() {
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date localDate;
		return localSimpleDateFormat.format(localDate = new Date());
	}

	public static String getTimeHHMM() {
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("HH:mm");
		Date localDate;
		return localSimpleDateFormat.format(localDate = new Date());
	}

	/**
	 * Returns the 24-hour clock hour as a number from 0 to 23, for example 14 at 2:30 pm.
	 */
	public static int getTimeHH() {
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("HH");
		Date localDate;
		return Integer.parseInt(localSimpleDateFormat.format(localDate = new Date()));
	}
}
