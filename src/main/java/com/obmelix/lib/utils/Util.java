/*
 * Two static helpers: a connectivity check through ConnectivityManager and a recursive emptying of
 * a directory.
 */
package com.obmelix.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class Util {
	/** 网络是否可用 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No manager and no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 删除目录下的所有文件和子目录（保留目录本身） */
	public static void delAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Emptying a subdirectory first lets its own delete succeed, since File.delete
				// fails on a non-empty directory.
				delAllFile(file.getAbsolutePath());
			}
			file.delete();
		}
	}
}
