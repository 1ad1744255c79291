/*
 * Moves the booking list forward one page and reloads it, but only while the pages so far hold
 * fewer rows than the total.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * Asks for the next page while there is one.
 */
public class NextPageClickListener implements View.OnClickListener {
	private final Yuyuetingche activity;

	public NextPageClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// For example, page 2 with size 10 and total 25 moves on because 20 < 25, while a total of
		// 20 stops there.
		if (activity.page * activity.pageSize < activity.totalCount) {
			activity.page++;
			activity.loadCurrentList();
		}
	}
}
