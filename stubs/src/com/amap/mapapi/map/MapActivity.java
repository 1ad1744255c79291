/*
 * Stand-in for MapActivity of the old AMap map SDK (com.amap.mapapi.map), which the AMap jars the
 * registry serves no longer have. The SDK's base activity for screens that hold a MapView; the
 * stand-in MapView needs no host, so this is a plain Activity.
 */
package com.amap.mapapi.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
