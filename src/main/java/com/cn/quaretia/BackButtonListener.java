/*
 * Closes the Qichemeirong page, setting AppState.exiting first.
 */
package com.cn.quaretia;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * The back button: the same as the back key.
 */
public class BackButtonListener implements View.OnClickListener {
	private final Qichemeirong activity;

	public BackButtonListener(Qichemeirong activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppState.exiting = true;
		activity.finish();
	}
}
