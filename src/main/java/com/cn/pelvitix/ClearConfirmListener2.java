/*
 * Adds only a SettingActivity constructor; clearing works as in the parent.
 */
package com.cn.pelvitix;

/**
 * 设置页确认清空收藏：与"更多"页相同．
 */
public class ClearConfirmListener2 extends ClearConfirmListener {
	public ClearConfirmListener2(SettingActivity activity) {
		super(activity);
	}
}
