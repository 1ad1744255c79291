/*
 * Shows the page's name confirmation dialog with the name stored on the page.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * Asks to confirm the card holder's name before buying.
 */
public class GoumaiConfirmListener implements View.OnClickListener {
	private final Card_goumai activity;

	public GoumaiConfirmListener(Card_goumai activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showNameDialog(activity.name);
	}
}
