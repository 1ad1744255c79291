/*
 * A UrlTask whose address is the base address with the app id, app key and logged-in user id from
 * AppSettings appended as query parameters.
 */
package com.cn.quaretia;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.task.TaskParams;

/**
 * Loads the logged-in user's balance and card (member/user_basic_inform.php), for the
 * reservation page and, as UserInfoLoadTask, for the payment page.
 */
public class UserInfoTask extends UrlTask {
	public UserInfoTask(android.app.Activity activity) {
		super("path");
	}

	/** The user is the one logged in to the app. */
	@Override
	String address(TaskParams params) {
		return super.address(params) + "?appid=" + AppSettings.appId + "&appkey=" + AppSettings.appKey
				+ "&id=" + AppSettings.userId;
	}
}
