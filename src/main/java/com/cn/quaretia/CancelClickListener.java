/*
 * Closes the VIPComplete page with finish and nothing else, so nothing entered on it is stored.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * Closes the page without keeping the changes.
 */
public class CancelClickListener implements View.OnClickListener {
	private final VIPComplete activity;

	public CancelClickListener(VIPComplete activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
