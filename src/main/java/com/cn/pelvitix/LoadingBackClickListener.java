/*
 * Returns from the download list to the more page by starting MoreActivity and then finishing the
 * list page.
 */
package com.cn.pelvitix;

import android.content.Intent;
import android.view.View;

/**
 * 下载列表的返回按钮：与按键一样回到"更多"．
 */
public class LoadingBackClickListener implements View.OnClickListener {
	private final Loading_Map activity;

	public LoadingBackClickListener(Loading_Map activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The more page is started as a new activity rather than returned to, and the list page
		// finishes only after that start.
		activity.startActivity(new Intent(activity, MoreActivity.class));
		activity.finish();
	}
}
