/*
 * Finishes the purchase page from its back button and does nothing else.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * The back button closes the page.
 */
public class ExitClickListener implements View.OnClickListener {
	private final Yuyuegoumai activity;

	public ExitClickListener(Yuyuegoumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
