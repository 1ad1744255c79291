package com.cn.quaretia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.map.NaviResult;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.Route;
import org.json.JSONObject;

/**
 * Plans the driving route from my position to the car wash and shows its steps.
 */
public class NavigateClickListener implements View.OnClickListener {
	private final Yuyuexiche activity;

	public NavigateClickListener(Yuyuexiche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.items == null || ParkApplication.mLat == 0) {
			Toast.makeText(activity, "无法获取当前位置", Toast.LENGTH_SHORT).show();
			return;
		}
		// The route is asked for off the UI thread; the result screen or the toast comes back on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject wash = activity.items.getJSONObject(0);
					GeoPoint from = new GeoPoint((int) (ParkApplication.mLat * 1E6), (int) (ParkApplication.mLon * 1E6));
					GeoPoint to = new GeoPoint((int) (wash.getDouble("WD") * 1E6), (int) (wash.getDouble("JD") * 1E6));
					ParkApplication.route = Route.calculateRoute(activity, new Route.FromAndTo(from, to), 10);
					Constants.sta_point = "我的位置";
					Constants.end_point = wash.getString("MC");
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.startActivity(new Intent(activity, NaviResult.class));
						}
					});
				} catch (Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "路线规划失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
}
