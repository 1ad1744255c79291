/*
 * Turns a tap into a synthetic back-key press on the activity's onKeyDown, so the button and the
 * hardware key take one path.
 */
package com.cn.almetro;

import android.view.KeyEvent;
import android.view.View;

/**
 * 登录页的返回按钮：与返回键相同．
 */
public class BackClickListener implements View.OnClickListener {
	private final LoginAcitivity activity;

	public BackClickListener(LoginAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
