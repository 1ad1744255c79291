/*
 * Starts a new Loading_Map and finishes City_load, instead of popping back to an earlier
 * Loading_Map instance.
 */
package com.cn.pelvitix;

import android.content.Intent;
import android.view.View;

/**
 * 城市选择页的返回按钮：与按键一样回到下载列表．
 */
public class CityLoadBackListener implements View.OnClickListener {
	private final City_load activity;

	public CityLoadBackListener(City_load activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, Loading_Map.class));
		activity.finish();
	}
}
