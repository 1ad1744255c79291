/*
 * Sends the on-screen back button through the menu's own onKeyDown, using a made-up back-key down
 * event, so the button and the key follow the same handling.
 */
package com.cn.quaretia;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back button: the same as the back key (back to the map).
 */
public class MenuBackListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuBackListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
