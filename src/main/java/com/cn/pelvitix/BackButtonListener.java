/*
 * Turns a tap into a synthetic back-key press on Loading_Map_1.onKeyDown, so the button and the
 * hardware back key take the same path.
 */
package com.cn.pelvitix;

import android.view.KeyEvent;
import android.view.View;

/**
 * 离线地图页的返回按钮：与返回键相同（停止下载并关闭页面）．
 */
public class BackButtonListener implements View.OnClickListener {
	private final Loading_Map_1 activity;

	public BackButtonListener(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
