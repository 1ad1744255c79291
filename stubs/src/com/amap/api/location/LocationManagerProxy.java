/*
 * Stand-in for LocationManagerProxy of the old AMap location SDK (1.x): the AMap location jars the
 * registry serves (3.8.0, in the build, and later) have AMapLocation and AMapLocationListener but
 * not this class. A GPS is a device: the fixes come from Android's LocationManager ("lbs" asks
 * both the network and the gps provider), the newest known fix first; each reaches the listener
 * on the main thread as an AMapLocation whose city, city code and province come from the local
 * list of cities (LocalPlaces; empty outside them). Only the members the app calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.mapapi.core.LocalPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> requests =
			new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		List<String> providers = new ArrayList<String>();
		// Here "lbs" asks Android's network and gps providers; the AMap SDK answers it from its
		// own network positioning service.
		if ("lbs".equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			providers.add(LocationManager.GPS_PROVIDER);
		} else {
			providers.add(provider);
		}
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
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
		requests.put(listener, forward);
		Location newest = null;
		for (String p : providers) {
			if (manager.getAllProviders().contains(p)) {
				try {
					manager.requestLocationUpdates(p, minTime, minDistance, forward, Looper.getMainLooper());
					Location last = manager.getLastKnownLocation(p);
					if (last != null && (newest == null || last.getTime() > newest.getTime())) {
						newest = last;
					}
				} catch (SecurityException e) {
					// No location permission: no fixes.
				}
			}
		}
		if (newest != null) {
			final Location first = newest;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (requests.get(listener) != null) {
						listener.onLocationChanged(toAMapLocation(first));
					}
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = requests.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(requests.keySet())) {
			removeUpdates(listener);
		}
	}

	private static AMapLocation toAMapLocation(Location location) {
		AMapLocation fix = new AMapLocation(location);
		fix.setLatitude(location.getLatitude());
		fix.setLongitude(location.getLongitude());
		// City, city code and province come only from the small local list and are empty outside
		// it, whereas the AMap SDK fills them for fixes from its service.
		String[] city = LocalPlaces.cityAt(location.getLatitude(), location.getLongitude());
		fix.setCity(city[0]);
		fix.setCityCode(city[1]);
		fix.setProvince(city[2]);
		return fix;
	}
}
