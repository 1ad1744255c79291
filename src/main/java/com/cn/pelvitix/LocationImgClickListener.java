/*
 * Gives another spot of the more page's row LocationLayoutClickListener's toggle.
 */
package com.cn.pelvitix;

/**
 * 自动定位一行中的另一处点击：同样切换自动定位．
 */
public class LocationImgClickListener extends LocationLayoutClickListener {
	public LocationImgClickListener(MoreActivity activity) {
		super(activity);
	}
}
