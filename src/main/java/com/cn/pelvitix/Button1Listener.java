/*
 * Starts the download for row 2 by passing that row's button, progress bar, progress text and
 * title to ButtonMainListener.start.
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * loading1 一行的"下载"按钮：下载这一行标题所写城市的离线地图．
 */
public class Button1Listener implements View.OnClickListener {
	private final Loading_Map_1 activity;

	public Button1Listener(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ButtonMainListener.start(activity, 2, activity.loading1, activity.pbs, activity.proTv20, activity.loading1Title);
	}
}
