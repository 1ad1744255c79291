/*
 * Switches the offer list between all offers and those within 1000 m: it flips
 * AppState.distanceChanged, sets the distance and its title to match, and reloads from the first
 * page.
 */
package com.cn.quaretia;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * Switches between all offers and those within 1000 m, and asks for the first page again.
 */
public class DistanceToggleClickListener implements View.OnClickListener {
	private final Yuyuetingche activity;

	public DistanceToggleClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AppState.distanceChanged = !AppState.distanceChanged;
		activity.distance = AppState.distanceChanged ? 1000 : 0;
		// Index 1 of titleResIds goes with the 1000 m filter and index 0 with no filter.
		activity.distanceText.setText(activity.getResources().getText(activity.titleResIds[AppState.distanceChanged ? 1 : 0]));
		// The page is reset to 1 so the reloaded list starts from the first page, whichever page
		// was shown before.
		activity.page = 1;
		activity.loadCurrentList();
	}
}
