/*
 * AppSettings.applicationContext must be set before the first call; the text shows for
 * Toast.LENGTH_SHORT.
 */
package com.obmelix.lib.utils;

import android.widget.Toast;

import cn.com.vellera.application.AppSettings;

/**
 * 用应用的Context显示短提示．
 */
public class ToastUtil {
	public static void show(String text) {
		Toast.makeText(AppSettings.applicationContext, text, Toast.LENGTH_SHORT).show();
	}
}
