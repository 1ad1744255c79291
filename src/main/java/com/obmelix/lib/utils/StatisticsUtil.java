/*
 * Only writes debug log lines with the page's simple class name; nothing is counted, stored or
 * sent.
 */
package com.obmelix.lib.utils;

import android.content.Context;
import android.util.Log;

/**
 * 页面统计：记录页面的显示与离开．
 */
public class StatisticsUtil {
	private static final String TAG = "StatisticsUtil";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
