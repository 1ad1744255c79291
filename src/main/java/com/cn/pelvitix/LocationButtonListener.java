/*
 * Starts the current city's offline-map download through ButtonMainListener.start, passing it the
 * page and the views of the current-city row so that row shows the download.
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * 当前城市一行的"下载"按钮：下载当前城市的离线地图．
 */
public class LocationButtonListener implements View.OnClickListener {
	private final Loading_Map_1 activity;

	public LocationButtonListener(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ButtonMainListener.start(activity, 10, activity.location_loading, activity.location_progress, activity.location_pro, activity.location_town);
	}
}
