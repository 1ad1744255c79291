/*
 * Hands the tap to MoreActivity.clean().
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * "清空收藏"：确认后清空．
 */
public class CleanClickListener implements View.OnClickListener {
	private final MoreActivity activity;

	public CleanClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clean();
	}
}
