/*
 * Queues the chosen city, then opens a new Loading_Map and finishes City_load. The which argument
 * is ignored because the dialog offers a single option.
 */
package com.cn.pelvitix;

import android.content.DialogInterface;
import android.content.Intent;

import com.cn.zallenex.AppState;
import com.data.xml.parser.CityItem;

/**
 * 城市操作对话框（唯一的一项是"下载"）：把城市加入离线地图下载队列，并打开下载列表．
 * 下载列表还没打开过时，队列从 AppState.cityList 建立，城市在其中等待下载．
 */
public class DownloadOptionClickListener implements DialogInterface.OnClickListener {
	private final City_load activity;
	private final String cityName;

	public DownloadOptionClickListener(City_load activity, String cityName) {
		this.activity = activity;
		this.cityName = cityName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null static adapter is the sign that Loading_Map has not built its list yet. In that
		// case the city is added to AppState.cityList with the waiting status; otherwise
		// addDownloadCity adds it to the live list.
		if (Loading_Map.adapter == null) {
			AppState.cityList.add(new CityItem(cityName, "等待下载"));
		} else {
			Loading_Map.addDownloadCity(cityName);
		}
		activity.startActivity(new Intent(activity, Loading_Map.class));
		activity.finish();
	}
}
