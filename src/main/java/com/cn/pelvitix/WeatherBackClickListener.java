/*
 * Closes the weather page from its title-bar button, setting AppState.weatherClosed first.
 */
package com.cn.pelvitix;

import android.view.View;

import com.cn.zallenex.AppState;

/**
 * 天气页标题栏的返回按钮（initBackButton 把它设在 back_button 上）：与返回键一样关闭天气页．
 */
public class WeatherBackClickListener implements View.OnClickListener {
	private final Weather activity;

	public WeatherBackClickListener(Weather activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppState.weatherClosed = true;
		activity.finish();
	}
}
