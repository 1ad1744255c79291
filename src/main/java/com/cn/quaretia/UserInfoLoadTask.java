/*
 * Adds nothing to UserInfoTask; only the constructor's parameter type, Yuyuegoumai, differs.
 */
package com.cn.quaretia;

/**
 * The payment page's request of the logged-in user's balance and card: the same as UserInfoTask.
 */
public class UserInfoLoadTask extends UserInfoTask {
	public UserInfoLoadTask(Yuyuegoumai activity) {
		super(activity);
	}
}
