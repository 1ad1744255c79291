/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * Logging that goes to android.util.Log.
 * Only the members the app calls.
 */
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
