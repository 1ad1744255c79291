/*
 * Stand-in for AMapNaviInfo of the old AMap navigation SDK (com.amap.api.navi): the
 * registry's com.amap.api:navi-3dmap 10.x has no such class.
 * It tells listeners of guidance (AMapNaviListener.onNaviInfoUpdated); the app reads none of its members, so it has none.
 */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
