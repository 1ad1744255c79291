/*
 * Reads and writes string and boolean preferences in a named private file, reached through the
 * application context held by AppSettings. A one-argument getter reads from USER_INFO by default.
 */
package cn.com.vellera.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.vellera.application.AppSettings;

/**
 * SharedPreferences 读写，默认文件为登录信息 "userinfo"．
 */
public class ShareUtil {
	public static final String USER_INFO = "userinfo";

	/**
	 * The preferences are looked up on every call, so AppSettings.applicationContext must be set
	 * before any method here runs.
	 */
	private static SharedPreferences prefs(String file) {
		return AppSettings.applicationContext.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void setString(String file, String key, String value) {
		// commit() writes synchronously on the calling thread.
		prefs(file).edit().putString(key, value).commit();
	}

	public static String getString(String file, String key) {
		// A missing key reads as an empty string, never null; getBoolean likewise reads false.
		return prefs(file).getString(key, "");
	}

	public static String getString(String key) {
		return getString(USER_INFO, key);
	}

	public static void setBoolean(String file, String key, boolean value) {
		prefs(file).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String file, String key) {
		return prefs(file).getBoolean(key, false);
	}
}
