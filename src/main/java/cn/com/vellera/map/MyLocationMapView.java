/*
 * A plain subclass of the Baidu MapView that adds only the two-argument constructor used when the
 * view is inflated from a layout.
 */
package cn.com.vellera.map;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * 百度地图页（SearchMapActivity）布局里的地图控件（id bmapView）．
 */
public class MyLocationMapView extends MapView {
	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
