/*
 * Stand-in for NaviInfo of the old AMap navigation SDK (com.amap.api.navi).
 * The registry's com.amap.api:navi-3dmap 10.x can't replace it: its engine and 3D map are
 * native Android libraries (Arm only), which don't load on the test JVM.
 * It tells listeners of fresh guidance while navigating (AMapNaviListener.onNaviInfoUpdate); the app reads none of its members, so it has none.
 */
package com.amap.api.navi.model;

/**
 * Empty, unlike AMap's, which holds guidance.
 */
public class NaviInfo {
}
