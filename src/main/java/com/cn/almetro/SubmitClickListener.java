/*
 * Copies the current text of the activity's username and password inputs into its userNameValue
 * and passwordValue fields.
 */
package com.cn.almetro;

import android.view.View;

/**
 * "登录"：取出填写的用户名和密码．用它们登录的请求（LoginHandler）已经丢失，登录停在这里．
 */
public class SubmitClickListener implements View.OnClickListener {
	private final LoginAcitivity activity;

	public SubmitClickListener(LoginAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both fields are overwritten on every tap, even when the text is empty.
		activity.userNameValue = activity.usernameInput.getText().toString();
		activity.passwordValue = activity.passwordInput.getText().toString();
	}
}
