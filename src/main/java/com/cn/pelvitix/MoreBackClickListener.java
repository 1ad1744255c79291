/*
 * Closes the more page from its back button and plays the more page's closing animation.
 */
package com.cn.pelvitix;

import android.view.View;

import cn.com.vellera.R;

/**
 * "更多"页的返回按钮：与返回键一样关闭页面，带关闭动画．
 */
public class MoreBackClickListener implements View.OnClickListener {
	private final MoreActivity activity;

	public MoreBackClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// overridePendingTransition must come right after finish for these two animations to
		// replace the default closing one.
		activity.overridePendingTransition(R.anim.more_close_enter, R.anim.more_close_exit);
	}
}
