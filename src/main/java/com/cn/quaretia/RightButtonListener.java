/*
 * Adds one to the car-wash page's page number and reloads the stations. Unlike LeftButtonListener,
 * it checks no bound.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * Next page: the list is asked for again (the car-wash list has no pages, so the same list
 * comes).
 */
public class RightButtonListener implements View.OnClickListener {
	private final Qichemeirong activity;

	public RightButtonListener(Qichemeirong activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pageNumber++;
		activity.loadStations();
	}
}
