/*
 * Finishes the purchase page when the message dialog's button is pressed.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * The message dialog's button closes the page.
 */
public class DialogClickListener implements View.OnClickListener {
	private final Yuyuegoumai activity;

	public DialogClickListener(Yuyuegoumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
