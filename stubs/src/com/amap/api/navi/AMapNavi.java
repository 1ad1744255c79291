/*
 * Stand-in for AMapNavi of the old AMap navigation SDK (com.amap.api.navi). The registry's
 * com.amap.api:navi-3dmap 10.x can't replace it: its engine and 3D map are native Android
 * libraries (Arm only), which don't load on the test JVM, and its AMapNavi has no
 * setAMapNaviListener, GPSNaviMode or DrivingDefault. A navigator is a device, so no route server
 * is reached: a drive route runs in straight lines from the start through the way points to the
 * end. Every listener set is kept (a new one is added, not swapped in) and hears, on the main
 * thread, the route's success or failure (code 1: a missing or invalid point). GPS navigation
 * follows Android's LocationManager fixes (gps and network): it says each leg
 * ("沿<road>向<heading>行驶<n>米" with roads from LocalPlaces), moves on within 30 m of a leg's end,
 * and on reaching the last point says so, reports the arrival and stops. One navigator per
 * application. Only the members the app calls.
 */
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	private static final int TEXT_GUIDE = 1;
	private static final int ERROR_INVALID_POINT = 1;
	private static final double REACHED_METRES = 30;
	private static AMapNavi instance;

	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	/** The calculated route, and while navigating the index of the point it heads to (else -1). */
	List<NaviLatLng> route;
	int target = -1;
	NaviLatLng position;
	String lastText = "";
	AMapNaviView view;

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			moveTo(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private AMapNavi(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized AMapNavi getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new AMapNavi(app);
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The strategy argument is ignored and the route is straight lines between the points; the
	 * AMap engine plans a road route by the chosen strategy.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		final List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		if (from != null && !from.isEmpty()) {
			points.add(from.get(0));
		}
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		if (to != null && !to.isEmpty()) {
			points.add(to.get(to.size() - 1));
		}
		boolean valid = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		for (NaviLatLng p : points) {
			valid &= p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
		}
		final boolean success = valid;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					stopNavi();
					route = points;
				}
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					if (success) {
						l.onCalculateRouteSuccess();
					} else {
						l.onCalculateRouteFailure(ERROR_INVALID_POINT);
					}
				}
			}
		});
		return success;
	}

	/**
	 * Any mode follows real fixes here; the AMap SDK's emulator mode moves along the route by
	 * itself.
	 */
	public boolean startNavi(int mode) {
		if (route == null) {
			return false;
		}
		stopNavi();
		target = 1;
		position = route.get(0);
		for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
			l.onStartNavi(mode);
			l.onGpsOpenStatus(manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
		}
		// Road names here come from a fixed local list, not from a map as in the AMap engine.
		say("开始导航，" + leg(1));
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.getAllProviders().contains(provider)) {
				try {
					manager.requestLocationUpdates(provider, 0L, 0f, gps, Looper.getMainLooper());
				} catch (SecurityException e) {
					// No location permission: the guidance stays at the first leg.
				}
			}
		}
		return true;
	}

	public void stopNavi() {
		if (target >= 0) {
			target = -1;
			manager.removeUpdates(gps);
			refresh();
		}
	}

	/**
	 * Leaving the route never triggers a new route here, unlike the AMap engine, which
	 * recalculates on yaw.
	 */
	private void moveTo(Location location) {
		if (target < 0) {
			return;
		}
		position = new NaviLatLng(location.getLatitude(), location.getLongitude());
		for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
			// These carry no data here, while the AMap SDK's location and guidance objects hold
			// the fix, distances and times.
			l.onLocationChange(new AMapNaviLocation());
			l.onNaviInfoUpdate(new NaviInfo());
		}
		int reached = target;
		while (reached < route.size() && metres(position, route.get(reached)) <= REACHED_METRES) {
			reached++;
		}
		for (; target < reached; target++) {
			if (target == route.size() - 1) {
				say("到达目的地，本次导航结束");
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					l.onArriveDestination();
				}
				stopNavi();
				return;
			}
			for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
				l.onArrivedWayPoint(target - 1);
			}
			say("到达途经点，" + leg(target + 1));
		}
		refresh();
	}

	/** What to do on the leg that ends at point i. */
	private String leg(int i) {
		GeoPoint a = point(route.get(i - 1));
		GeoPoint b = point(route.get(i));
		return "沿" + LocalPlaces.roadAt(a) + "向" + LocalPlaces.heading(a, b) + "行驶"
				+ Math.round(LocalPlaces.distance(a, b)) + "米";
	}

	private void say(String text) {
		lastText = text;
		for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
			l.onGetNavigationText(TEXT_GUIDE, text);
		}
		refresh();
	}

	private void refresh() {
		if (view != null) {
			view.invalidate();
		}
	}

	private static GeoPoint point(NaviLatLng p) {
		return new GeoPoint((int) Math.round(p.getLatitude() * 1e6), (int) Math.round(p.getLongitude() * 1e6));
	}

	private static double metres(NaviLatLng a, NaviLatLng b) {
		return LocalPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}
}
