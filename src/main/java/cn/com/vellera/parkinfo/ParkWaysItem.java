/*
 * Map overlay item for a parking route point, passing its position, title and snippet straight to
 * the AMap OverlayItem.
 */
package cn.com.vellera.parkinfo;

import android.os.Parcelable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

/**
 * 停车路径覆盖类
 */
public class ParkWaysItem extends OverlayItem implements Parcelable {
	public ParkWaysItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
}
