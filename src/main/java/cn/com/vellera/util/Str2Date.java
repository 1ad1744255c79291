/*
 * Turns date text into a year, month and day form written with Chinese unit marks.
 */
package cn.com.vellera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文本格式转换．
 */
public class Str2Date {
	/** "yyyy-MM-dd HH:mm:ss" 转为 "yyyy年MM月dd日" */
	public static String str2date(String str) throws ParseException {
		// parse reads only the leading yyyy-MM-dd, so a trailing time is ignored; text that does
		// not start with a date throws ParseException.
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(
				new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str));
	}
}
