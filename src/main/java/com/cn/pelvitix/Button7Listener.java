/*
 * Starts the download for row 7 by passing b7, pbc, proTv2 and t7 to ButtonMainListener.start.
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * b7 一行的"下载"按钮：下载这一行标题所写城市的离线地图．
 */
public class Button7Listener implements View.OnClickListener {
	private final Loading_Map_1 activity;

	public Button7Listener(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ButtonMainListener.start(activity, 7, activity.b7, activity.pbc, activity.proTv2, activity.t7);
	}
}
