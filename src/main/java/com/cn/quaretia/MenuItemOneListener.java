/*
 * Opens the card-application form from the main menu. The form's submit listener then moves on to
 * the purchase page.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

/**
 * The card tile opens the card application.
 */
public class MenuItemOneListener implements View.OnClickListener {
	private final MainMenu activity;

	public MenuItemOneListener(MainMenu activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, Card_info.class));
	}
}
