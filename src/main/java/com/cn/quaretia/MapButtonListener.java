/*
 * Opens the car-park map activity from the car-wash page. The page is not finished, so back
 * returns to it.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

/**
 * Shows the map of car parks and my position.
 */
public class MapButtonListener implements View.OnClickListener {
	private final Qichemeirong activity;

	public MapButtonListener(Qichemeirong activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, PointOfTingCheChang.class));
	}
}
