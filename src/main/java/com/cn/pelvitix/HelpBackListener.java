/*
 * Closes the help page from its back button, setting AppState.backFromMore first so the flag is
 * already in place when finish runs.
 */
package com.cn.pelvitix;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * 帮助说明页的返回按钮：与按键一样，标记从"更多"返回并关闭页面．
 */
public class HelpBackListener implements View.OnClickListener {
	private final Help_info activity;

	public HelpBackListener(Help_info activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.backFromMore = true;
		activity.finish();
	}
}
