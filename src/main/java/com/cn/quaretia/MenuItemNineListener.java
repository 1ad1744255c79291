/*
 * Starts the about activity from the main menu without finishing the menu, so the back key returns
 * there.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import cn.com.vellera.setting.about_info.AboutInfoActivity;

/**
 * The about tile opens the about page.
 */
public class MenuItemNineListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuItemNineListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, AboutInfoActivity.class));
	}
}
