/*
 * Steps the car-wash page's page number back by one and reloads the stations, but never goes below
 * page 1.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * Previous page: the list is asked for again (the car-wash list has no pages, so the same list
 * comes).
 */
public class LeftButtonListener implements View.OnClickListener {
	private final Qichemeirong activity;

	public LeftButtonListener(Qichemeirong activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// On page 1 the click does nothing, so no request is sent.
		if (activity.pageNumber > 1) {
			activity.pageNumber--;
			activity.loadStations();
		}
	}
}
