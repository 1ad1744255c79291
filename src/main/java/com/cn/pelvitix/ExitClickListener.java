/*
 * Quits every open page through BaseAppSettings.quitActivity when the exit button is clicked; the
 * page passed in is not kept.
 */
package com.cn.pelvitix;

import android.view.View;

import com.obmelix.lib.BaseAppSettings;

/**
 * "退出"：关闭所有打开的页面．
 */
public class ExitClickListener implements View.OnClickListener {
	public ExitClickListener(MoreActivity activity) {
	}

	@Override
	public void onClick(View v) {
		BaseAppSettings.quitActivity();
	}
}
