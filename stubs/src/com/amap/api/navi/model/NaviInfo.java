/*
 * Stand-in for NaviInfo of the old AMap navigation SDK (com.amap.api.navi), which no registry serves.
 * It tells listeners of fresh guidance while navigating (AMapNaviListener.onNaviInfoUpdate); the app reads none of its members, so it has none.
 */
package com.amap.api.navi.model;

public class NaviInfo {
}
