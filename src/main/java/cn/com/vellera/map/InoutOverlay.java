/*
 * Shows parking-lot entrance and exit markers on a Baidu map and turns a tap on a marker into
 * route guidance to that point. The tapped marker's index is looked up in the shared
 * AppSettings.inoutList. Its stored coordinates go through MapUtil before use. The route then goes
 * either to the Baidu navigation SDK or to RoutePlanActivity, starting from the position held in
 * AppSettings.
 */
package cn.com.vellera.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.vellera.application.AppSettings;
import cn.com.vellera.lib.baidunavi.BaiduNaviUtil;
import cn.com.vellera.util.MapUtil;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.HashMap;

/**
 * 停车场的进出口图层类
 *
 */
public class InoutOverlay extends ItemizedOverlay {
	private PopupOverlay pop = null;
	private TextView popupText = null;
	private View viewCache = null;
	private View popupInfo = null;
	private View popupLeft = null;
	private View popupRight = null;
	private Button button = null;
	private Activity mapActivity = null;
	
	private int itemIndex = 0;

	/**
	 * 构造函数
	 * 
	 * @param act
	 * @param marker
	 * @param view
	 */
	public InoutOverlay(Activity act,Drawable marker, MapView view) {
		super(marker, view);
		
		mapActivity = act;
	}

	@Override
	public boolean onTap(int i) {
		System.out.println("PopupClickListener<<<<更新item位置" + itemIndex);
		
		// The overlay item index doubles as the index into AppSettings.inoutList, so that list
		// must hold the entries in the same order the items were added. A non-numeric COORD_LAT or
		// COORD_LONG makes Double.parseDouble throw.
		HashMap<String, String> inout = AppSettings.inoutList.get(i);
		String end_name = "出入口";
		double end_lat_temp = Double.parseDouble(inout.get("COORD_LAT"));
		double end_lon_temp = Double.parseDouble(inout.get("COORD_LONG"));
		
		//停车场百度坐标
		double end_lat = MapUtil.gLat2bLat(end_lat_temp, end_lon_temp);
		double end_lon = MapUtil.gLon2bLon(end_lat_temp, end_lon_temp);
		
		//普通的路径规划
		Intent it = new Intent(mapActivity,RoutePlanActivity.class);
		it.putExtra("startName",  "我的位置");
		it.putExtra("startPointLat", AppSettings.bMapLat);
		it.putExtra("startPointLon", AppSettings.bMapLon);
		it.putExtra("endName", "出入口");
		it.putExtra("endPointLat", end_lat);
		it.putExtra("endPointLon", end_lon);
		System.out.println("end_lat<<<" + end_lat + "<<<" + end_lon);
		//百度导航sdk路径规划
		boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(AppSettings.applicationContext);
    	// Baidu navigation is used only when its engine reports ready and the user setting allows
    	// it. Otherwise the prepared intent is sent, with the shared progress bar shown first.
    	// Returning true consumes the tap.
    	if (isInitSuccess && AppSettings.isUseBaiduNavi){//百度导航
    		BaiduNaviUtil.launchNavigator(mapActivity, end_lat, end_lon, end_name);
    	}else{//普通路径规划
    		AppSettings.progressBar.show();
    		mapActivity.startActivity(it);	
    	}        
        
		return true;
	}

	/**
	 * Taps on empty map area are not consumed, so the map keeps its own handling.
	 */
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	
}
