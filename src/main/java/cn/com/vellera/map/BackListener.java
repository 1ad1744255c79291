/*
 * When clicked, closes the NaviRouteMap it was built with, returning to whichever screen opened
 * that map.
 */
package cn.com.vellera.map;

import android.view.View;

/**
 * 路线地图的返回按钮：关闭地图，回到路线列表．
 */
class BackListener implements View.OnClickListener {
	private final NaviRouteMap activity;

	BackListener(NaviRouteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
