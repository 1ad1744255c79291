package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

import com.cn.pelvitix.About_info;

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
		activity.startActivity(new Intent(activity, About_info.class));
	}
}
