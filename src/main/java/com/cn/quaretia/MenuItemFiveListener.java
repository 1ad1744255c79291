/*
 * Opens the member-profile activity from the main menu, which stays underneath it on the back
 * stack.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

/**
 * The information tile opens the member profile.
 */
public class MenuItemFiveListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuItemFiveListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, VIPComplete.class));
	}
}
