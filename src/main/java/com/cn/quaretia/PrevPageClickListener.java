/*
 * Moves the booking list back one page and reloads it. Page 1 does nothing, so the page number
 * never drops below 1.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * Asks for the previous page.
 */
public class PrevPageClickListener implements View.OnClickListener {
	private final Yuyuetingche activity;

	public PrevPageClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.page > 1) {
			activity.page--;
			activity.loadCurrentList();
		}
	}
}
