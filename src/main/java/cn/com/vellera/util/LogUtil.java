/*
 * Logs an exception at error level under one fixed tag, with its text and stack trace.
 */
package cn.com.vellera.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "vellera";

	public static void error(Exception e) {
		Log.e(TAG, e.toString(), e);
	}
}
