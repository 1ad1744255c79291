/*
 * Stand-in for AMapNaviLocation of the old AMap navigation SDK (com.amap.api.navi), which no registry serves.
 * It tells listeners of a new location fix while navigating (AMapNaviListener.onLocationChange); the app reads none of its members, so it has none.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
