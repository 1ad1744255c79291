/*
 * Sets the shared menu type to 1 and opens the offer-list activity. ParkListAdapter reads this
 * type and, for 1, makes each row open its car park's offers, so the type must be set before the
 * start.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import com.cn.zallenex.AppState;

/**
 * This tile opens the offer list of off-peak parking (menu type 1). Which tile opened which list
 * was lost with these listeners: the four list types are given to the four tiles left, in order.
 */
public class MenuItemThreeListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuItemThreeListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppState.menuType = 1;
		activity.startActivity(new Intent(activity, Yuyuetingche.class));
	}
}
