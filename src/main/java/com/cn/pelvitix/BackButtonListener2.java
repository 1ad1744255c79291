/*
 * Turns a tap into a synthetic back-key press on SettingActivity.onKeyDown, so the button and the
 * hardware back key take the same path.
 */
package com.cn.pelvitix;

import android.view.KeyEvent;
import android.view.View;

/**
 * 设置页的返回按钮：与按键相同，关闭设置页．
 */
public class BackButtonListener2 implements View.OnClickListener {
	private final SettingActivity activity;

	public BackButtonListener2(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
