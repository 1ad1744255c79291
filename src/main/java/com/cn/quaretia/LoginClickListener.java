/*
 * Opens the log-in activity over the reservation page. That page is not finished, so back returns
 * to it.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import cn.com.vellera.login.LoginActivity;

/**
 * Logged out: the link opens the log-in page.
 */
public class LoginClickListener implements View.OnClickListener {
	private final YuyueYanzheng activity;

	public LoginClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
