/*
 * Shows one route on a map and opens the popup for one of its steps. onCreate reads the step
 * position from the "index" extra, which defaults to 0. It then takes element 0 of the shared
 * ParkApplication.route list, draws it as an overlay, fits the view to its start and target, and
 * opens the popup for that step. Pause and resume are forwarded to StatisticsUtil.
 */
package cn.com.vellera.map;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import cn.com.vellera.application.ParkApplication;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;
import com.obmelix.lib.utils.StatisticsUtil;

import java.util.ArrayList;

import cn.com.vellera.R;

/**
 * Draws the first route from ParkApplication.route and moves to the step chosen in the
 * list.
 */
public class NaviRouteMap extends com.amap.mapapi.map.MapActivity
{
	com.amap.mapapi.map.MapView mapView = null;	
	ImageButton backButton = null;
	ImageButton zoomButton = null;
	/**
	 * Step position whose popup is opened; it comes from the launching intent.
	 */
	int index;
	/**
	 * Static, so every instance shares it, and each onCreate that finds a route replaces it;
	 * nothing in this class clears it.
	 */
	static RouteOverlay routeOverlay;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.naviroutemap);
		
		ImageButton back = (ImageButton)findViewById(R.id.naviroute_back);
		back.setOnClickListener(new BackListener(this));
		
		mapView = (MapView) this.findViewById(R.id.naviroute_map);
		mapView.setVectorMap(true);
		
		
		Log.i("\u4fe1\u606f", "\u5730\u56fe\u8ddf\u8e2a\u4e2d\u6700\u5c0f\u6bd4\u4f8b\u5c3a"+mapView.getMinZoomLevel());
		Log.i("\u4fe1\u606f", "\u5730\u56fe\u8ddf\u8e2a\u4e2d\u6700\u5927\u6bd4\u4f8b\u5c3a"+mapView.getMaxZoomLevel());
		
		// The field named backButton ends up holding the locate button; the real back button is
		// only the local above.
		backButton = (ImageButton)findViewById(R.id.naviroute_locate);
		backButton.setOnClickListener(new LocateListener(this));
		zoomButton = (ImageButton)findViewById(R.id.naviroute_zoom);
		// Hidden from the start, and nothing in this class makes it visible again.
		zoomButton.setVisibility(View.INVISIBLE);
		zoomButton.setOnClickListener(new ZoomListener(this));
		
		index = 0;
		Intent intent = getIntent();
		// A missing intent or a missing "index" extra both give step 0.
		if(intent!=null){
			index = intent.getIntExtra("index", 0);
		}
		else{
			index = 0;
		}

		// Assumes route is non-null; an empty list skips all drawing and leaves a plain
		// map.
		if(ParkApplication.route.size()>0){//是否有路径结果
			
			Route route = ParkApplication.route.get(0);
			
			NaviRouteMap.routeOverlay = new RouteOverlay(this, route);//绘制路径
			
			
			Log.i("\u4fe1\u606f", "route\u4e2d\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
			
			
			NaviRouteMap.routeOverlay.addToMap(mapView);//结果给mapView
			
			ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
			
			points.add(route.getStartPos());//起点坐标
			points.add(route.getTargetPos());//终点坐标
			
			// Start and target are the only points passed, so the fitted area spans the two
			// endpoints.
			mapView.getController().setFitView(points);

			// index is passed on without a range check, so callers must supply a step position
			// that is valid for this route.
			NaviRouteMap.routeOverlay.showPopupWindow(index);
			
			ParkApplication.route.size();
			
			Log.i("\u4fe1\u606f1",index+"");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatisticsUtil.onResume below, so each resume has a matching pause.
		StatisticsUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onResume(this);
	}
}
