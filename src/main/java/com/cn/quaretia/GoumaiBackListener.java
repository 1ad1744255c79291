/*
 * Sends a synthetic back-key press to Card_goumai's onKeyDown, so the button goes through the same
 * handling as the back key.
 */
package com.cn.quaretia;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button: back to the application with its fields filled in, as the back key does.
 */
public class GoumaiBackListener implements View.OnClickListener {
	private final Card_goumai activity;

	public GoumaiBackListener(Card_goumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
