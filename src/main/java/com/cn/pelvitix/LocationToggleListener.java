/*
 * Toggles automatic location on the settings page, writing the same location_flag key as the more
 * page's switch, so both pages work from one value.
 */
package com.cn.pelvitix;

import android.view.View;

import cn.com.vellera.R;

/**
 * 设置页的自动定位开关：切换 ParkPrefsFile 中的 location_flag 和开关的图片（mim 开，mim2 关）．
 */
public class LocationToggleListener implements View.OnClickListener {
	private final SettingActivity activity;

	public LocationToggleListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.locationFlag = !activity.locationFlag;
		// The value is committed before the image changes; unlike the more page's switch, no
		// further setter is called after the toggle.
		activity.prefs.edit().putBoolean("location_flag", activity.locationFlag).commit();
		activity.locationImage.setImageResource(activity.locationFlag ? R.drawable.mim : R.drawable.mim2);
	}
}
