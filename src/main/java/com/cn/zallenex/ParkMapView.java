/*
 * MapView subclass with only the Context and AttributeSet constructor, the one used when inflating
 * a layout; it adds no behavior.
 */
package com.cn.zallenex;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.mapapi.map.MapView;

public class ParkMapView extends MapView
{

	public ParkMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
	}

}
