/*
 * Opens the Card_info page from the verification page without closing it, so going back returns
 * there.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

/**
 * No card: the link opens the card application.
 */
public class FreeCardClickListener implements View.OnClickListener {
	private final YuyueYanzheng activity;

	public FreeCardClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, Card_info.class));
	}
}
