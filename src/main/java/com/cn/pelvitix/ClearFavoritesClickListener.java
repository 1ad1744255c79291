/*
 * Hands the tap to SettingActivity.clearFavorites().
 */
package com.cn.pelvitix;

import android.view.View;

/**
 * 设置页的第三行"清空收藏"：确认后清空．
 */
public class ClearFavoritesClickListener implements View.OnClickListener {
	private final SettingActivity activity;

	public ClearFavoritesClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearFavorites();
	}
}
