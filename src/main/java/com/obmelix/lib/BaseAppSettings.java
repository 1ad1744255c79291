/*
 * One static list, shared by the whole process, holds the registered activities until quitActivity
 * finishes them all.
 */
package com.obmelix.lib;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基础设置：记录打开的Activity，退出时统一关闭．
 */
public class BaseAppSettings extends Application {
	private static final List<Activity> activityList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Registering the same activity twice keeps a single entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public static void delActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有记录的Activity */
	public static void quitActivity() {
		// Looping over a copy keeps the loop valid even if delActivity runs while activities
		// finish.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
