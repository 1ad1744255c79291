/*
 * Adds only a SettingActivity constructor; cancelling works as in the parent.
 */
package com.cn.pelvitix;

/**
 * 设置页取消清空收藏．
 */
public class ClearCancelListener2 extends ClearCancelListener {
	public ClearCancelListener2(SettingActivity activity) {
		super(activity);
	}
}
