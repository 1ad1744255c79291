/*
 * Closes one of two pages; the field is typed as Activity so either constructor can fill it.
 */
package com.cn.quaretia;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the page; the car-wash detail goes back to the car-wash list, as its back key does.
 */
public class CloseClickListener implements View.OnClickListener {
	private final android.app.Activity activity;

	public CloseClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	public CloseClickListener(Yuyuexiche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity instanceof Yuyuexiche) {
			// The synthetic back key runs the car-wash page's own back handling, while
			// YuyueYanzheng is simply finished.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			activity.finish();
		}
	}
}
