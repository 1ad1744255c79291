/*
 * Click handler for the booking list's filter button. A click changes no state and sends no
 * request.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * The filter button (always hidden). What it filtered by was lost with this class; the requests
 * take no filter.
 */
public class ShowFilterClickListener implements View.OnClickListener {
	private final Yuyuetingche activity;

	public ShowFilterClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// the filter was lost with this class
	}
}
