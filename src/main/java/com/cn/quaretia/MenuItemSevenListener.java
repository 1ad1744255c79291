/*
 * Opens the find-my-car activity, whose history list HistoryAdapter fills, and leaves the menu
 * beneath it.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

/**
 * The find-my-car tile opens find-my-car.
 */
public class MenuItemSevenListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuItemSevenListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, Fanxiangxunche2.class));
	}
}
