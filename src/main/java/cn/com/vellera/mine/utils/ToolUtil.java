/*
 * Validates plate numbers against a fixed regular expression and reads the current time from
 * DateUtils.
 */
package cn.com.vellera.mine.utils;

import cn.com.vellera.parkinfo.util.DateUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 车牌校验与时间
 */
public class ToolUtil {
	/** 省份简称 + 发牌机关字母 + 5 位（新能源 6 位）字母或数字 */
	private static final Pattern PLATE = Pattern
			.compile("^[京沪浙苏粤鲁晋冀豫川渝辽吉黑皖鄂湘赣闽陕甘宁蒙津贵云桂琼青新藏][A-Z][A-Z0-9]{5,6}$");

	/** 是否为合法车牌号；小写字母按大写判断 */
	public static boolean isPlateNo(String plate) {
		// Locale.US keeps upper-casing the same on every device. For example, "京a12345" becomes
		// "京A12345" and matches. A null plate throws.
		return PLATE.matcher(plate.toUpperCase(Locale.US)).matches();
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm（同 DateUtils） */
	public static String getTime() {
		return DateUtils.getTime();
	}
}
