/*
 * Finishes the car-park detail page and returns to whatever activity opened it.
 */
package com.cn.quaretia;

import android.view.View;

/**
 * The back button closes the page.
 */
public class ReturnClickListener implements View.OnClickListener {
	private final Yuyuexiangqing activity;

	public ReturnClickListener(Yuyuexiangqing activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
