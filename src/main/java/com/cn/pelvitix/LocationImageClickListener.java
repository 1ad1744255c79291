/*
 * Gives the settings page's switch image LocationToggleListener's toggle, with no change.
 */
package com.cn.pelvitix;

/**
 * 自动定位一行中的开关图片：同样切换自动定位．
 */
public class LocationImageClickListener extends LocationToggleListener {
	public LocationImageClickListener(SettingActivity activity) {
		super(activity);
	}
}
