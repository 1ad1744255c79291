/*
 * Puts the download list back into its normal state by clearing AppState.processingOfflineData and
 * showing the five download views of the page.
 */
package com.cn.pelvitix;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * 离线数据处理完毕：清除标志，重新显示各行的下载按钮．
 */
public class HideRunnable implements Runnable {
	private final Loading_Map_1 activity;

	public HideRunnable(Loading_Map_1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The flag is cleared before the views reappear; these calls touch views, so this has to
		// run on the UI thread.
		AppState.processingOfflineData = false;
		activity.loading.setVisibility(View.VISIBLE);
		activity.b7.setVisibility(View.VISIBLE);
		activity.loading1.setVisibility(View.VISIBLE);
		activity.loading2.setVisibility(View.VISIBLE);
		activity.location_loading.setVisibility(View.VISIBLE);
	}
}
