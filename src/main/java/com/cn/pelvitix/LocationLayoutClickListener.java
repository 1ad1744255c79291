/*
 * Toggles automatic location on the more page, keeping the field, the stored location_flag
 * preference and the switch image in step, then calls setLocationFlag.
 */
package com.cn.pelvitix;

import android.view.View;

import cn.com.vellera.R;

/**
 * 自动定位的开关：切换 ParkPrefsFile 中的 location_flag 和开关的图片，并标记定位设置已更改．
 */
public class LocationLayoutClickListener implements View.OnClickListener {
	private final MoreActivity activity;

	public LocationLayoutClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.location_flag = !activity.location_flag;
		// commit writes synchronously, so the new value is stored before setLocationFlag runs; its
		// boolean result is ignored.
		activity.settings.edit().putBoolean("location_flag", activity.location_flag).commit();
		activity.locationImg.setImageResource(activity.location_flag ? R.drawable.more_location_on
				: R.drawable.more_location_off);
		activity.setLocationFlag();
	}
}
