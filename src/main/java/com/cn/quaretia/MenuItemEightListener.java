/*
 * Sets the shared menu type to 4 and opens the offer-list activity. ParkListAdapter reads
 * AppState.menuType when it builds rows, so the type must be set before the start. Type 4 rows get
 * no row click from that adapter.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import com.cn.zallenex.AppState;

/**
 * This tile opens the offer list of car washes (menu type 4). Which tile opened which list was
 * lost with these listeners: the four list types are given to the four tiles left, in order.
 */
public class MenuItemEightListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuItemEightListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppState.menuType = 4;
		activity.startActivity(new Intent(activity, Yuyuetingche.class));
	}
}
