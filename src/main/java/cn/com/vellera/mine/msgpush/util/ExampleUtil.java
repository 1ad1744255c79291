/*
 * Static helpers for push aliases: a device id read from system settings, a check that a tag or
 * alias uses only allowed characters, and whether an active network is connected.
 */
package cn.com.vellera.mine.msgpush.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 推送别名用到的工具：设备号、别名格式、网络状态
 */
public class ExampleUtil {
	/** 别名只含字母、数字、汉字和 _!@#$&*+=.| */
	private static final Pattern ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/** 设备号：ANDROID_ID（Android 10 起系统不再给应用 IMEI）；取不到时返回 defaultImei */
	public static String getImei(Context context, String defaultImei) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// TextUtils.isEmpty covers both a null id and an empty one.
		return TextUtils.isEmpty(id) ? defaultImei : id;
	}

	public static boolean isValidTagAndAlias(String s) {
		// matches() needs the whole string to fit and the pattern needs at least one character, so
		// an empty string fails and a null argument throws.
		return ALIAS.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
