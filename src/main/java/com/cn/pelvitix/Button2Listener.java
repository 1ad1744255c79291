/*
 * Starts the download for row 3 by passing loading2, p2, bjTV and loading2Title to
 * ButtonMainListener.start.
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * loading2 一行的"下载"按钮：下载这一行标题所写城市的离线地图．
 */
public class Button2Listener implements View.OnClickListener {
	private final Loading_Map_1 activity;

	public Button2Listener(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ButtonMainListener.start(activity, 3, activity.loading2, activity.p2, activity.bjTV, activity.loading2Title);
	}
}
