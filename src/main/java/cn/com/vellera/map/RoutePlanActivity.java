/*
 * A screen without its own layout that shows a loading dialog, computes driving routes on a
 * background thread, and then closes. The result is handled back on the UI thread. On success it
 * is stored in ParkApplication.route before NaviResult starts, so that screen can read it; on
 * failure only a toast shows.
 */
package cn.com.vellera.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.util.CommonProgressDialog;
import cn.com.vellera.util.MapUtil;
import cn.com.vellera.util.ToolUtil;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.route.Route;

import java.util.List;

/**
 * 路线规划（不用百度导航时）：起点、终点为百度坐标（extras startName/startPointLat/startPointLon、
 * endName/endPointLat/endPointLon），换成高德坐标后计算驾车路线，放进 ParkApplication.route，
 * 再打开路线详情 NaviResult．
 */
public class RoutePlanActivity extends Activity {
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		final String startName = it.getStringExtra("startName");
		final String endName = it.getStringExtra("endName");
		// Missing extras default to 0, which converts as the point 0,0.
		final GeoPoint start = toAMapPoint(it.getDoubleExtra("startPointLat", 0), it.getDoubleExtra("startPointLon", 0));
		final GeoPoint end = toAMapPoint(it.getDoubleExtra("endPointLat", 0), it.getDoubleExtra("endPointLon", 0));

		loadingDialog = CommonProgressDialog.createLoadingDialog(this, "正在规划路线...");
		loadingDialog.show();
		// calculateRoute blocks, so it runs off the UI thread; the dialog and the activity are
		// touched only inside runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Route> routes = null;
				try {
					// mode 10 is the driving mode the other route screens use
					routes = Route.calculateRoute(RoutePlanActivity.this, new Route.FromAndTo(start, end), 10);
				} catch (AMapException e) {
					// An exception leaves routes null, which the UI step treats the same as an
					// empty result.
					e.printStackTrace();
				}
				final List<Route> result = routes;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						if (result == null || result.isEmpty()) {
							ToolUtil.ToastContent(RoutePlanActivity.this, "路线规划失败");
						} else {
							ParkApplication.route = result;
							showRoute(startName, start, endName, end);
						}
						// Finishes on both paths, so back from NaviResult does not return to this
						// screen.
						finish();
					}
				});
			}
		}).start();
	}

	/** 百度坐标（度）换成高德坐标点（微度） */
	private static GeoPoint toAMapPoint(double lat, double lon) {
		// Degrees become microdegrees before the conversion: 31.25 becomes 31250000, and the cast
		// truncates toward zero.
		com.baidu.platform.comapi.basestruct.GeoPoint g = MapUtil.bGeoPoint2gGeoPoint(
				new com.baidu.platform.comapi.basestruct.GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)));
		return new GeoPoint(g.getLatitudeE6(), g.getLongitudeE6());
	}

	/**
	 * NaviResult reads the points as int microdegrees under sta_lat..end_lon, or, when
	 * Constants.daonaliqu_flag is set, as double microdegrees under my_lat, my_lon, lat, lon.
	 */
	private void showRoute(String startName, GeoPoint start, String endName, GeoPoint end) {
		Intent it = new Intent(this, NaviResult.class);
		it.putExtra("start", startName);
		it.putExtra("end", endName);
		it.putExtra("sta_lat", start.getLatitudeE6());
		it.putExtra("sta_lon", start.getLongitudeE6());
		it.putExtra("end_lat", end.getLatitudeE6());
		it.putExtra("end_lon", end.getLongitudeE6());
		// The same microdegree values are sent again as doubles, so NaviResult finds them
		// whichever set of keys it reads.
		it.putExtra("my_lat", (double) start.getLatitudeE6());
		it.putExtra("my_lon", (double) start.getLongitudeE6());
		it.putExtra("lat", (double) end.getLatitudeE6());
		it.putExtra("lon", (double) end.getLongitudeE6());
		startActivity(it);
	}
}
