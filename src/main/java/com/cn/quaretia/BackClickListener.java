/*
 * One back listener serves two pages; the field is typed as Activity so either constructor can
 * fill it.
 */
package com.cn.quaretia;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * The back button: closes the page (the offer list also notes that it was left by back).
 */
public class BackClickListener implements View.OnClickListener {
	private final android.app.Activity activity;

	public BackClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	public BackClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only the offer list sets AppState.backPressed; both pages then finish.
		if (activity instanceof Yuyuetingche) {
			AppState.backPressed = true;
		}
		activity.finish();
	}
}
