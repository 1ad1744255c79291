/*
 * Starts the help activity from the main menu. The menu is not finished, so back returns to it.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import com.cn.pelvitix.Help_Activity;

/**
 * The help button opens the help pages.
 */
public class MenuHelpListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuHelpListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, Help_Activity.class));
	}
}
