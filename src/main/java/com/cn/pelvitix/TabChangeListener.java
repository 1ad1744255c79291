/*
 * Switches the store page between its two tabs: the routes tab loads the routes, and any other tab
 * shows the saved points.
 */
package com.cn.pelvitix;

import android.view.View;
import android.widget.RadioGroup;

import cn.com.vellera.R;

/**
 * 收藏页的两个标签：路线收藏、停车场收藏．
 */
public class TabChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final StoreActivity activity;

	public TabChangeListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.store_tab_routes) {
			activity.loadRoutes();
		} else {
			activity.pointLayout.setVisibility(View.VISIBLE);
			activity.routeLayout.setVisibility(View.INVISIBLE);
		}
	}
}
