/*
 * Click listener with an empty body; the constructor ignores its activity.
 */
package com.cn.almetro;

import android.view.View;

/**
 * 点击用户名输入框．它另外做了什么已经丢失，输入框照常可以输入．
 */
public class UsernameClickListener implements View.OnClickListener {
	public UsernameClickListener(LoginAcitivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
