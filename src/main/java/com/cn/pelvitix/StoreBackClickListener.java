/*
 * Sends a synthetic back-key press to the store page's onKeyDown, so the button goes through the
 * same handling as the key.
 */
package com.cn.pelvitix;

import android.view.KeyEvent;
import android.view.View;

/**
 * 收藏页的返回按钮：与返回键相同．
 */
public class StoreBackClickListener implements View.OnClickListener {
	private final StoreActivity activity;

	public StoreBackClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
