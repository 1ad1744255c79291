/*
 * Stand-in for the Baidu location SDK's client, which no registry serves. A GPS is a device:
 * this client reads the position from Android's LocationManager (which a Robolectric run can
 * set) and hands it, unchanged, to its listeners on the main looper as a BDLocation.
 * start() delivers the last known fix and, with a scan span of 1000 ms or more, each new fix;
 * requestLocation() delivers the last known fix again; stop() ends the updates. Providers: GPS
 * (when the option opens it) and network, GPS first when the option's priority is GpsFirst.
 * No fix, or no location permission, delivers nothing.
 * Only the members the app calls.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			deliver(fix);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/** Takes effect at the next start(). */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (option.scanSpan >= 1000) {
			for (String provider : providers()) {
				try {
					manager().requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
				} catch (SecurityException | IllegalArgumentException e) {
					// no permission or no such provider on this device: no updates from it
				}
			}
		}
		requestLocation();
	}

	public void stop() {
		started = false;
		manager().removeUpdates(updates);
	}

	/** Delivers the last known fix, when started. */
	public void requestLocation() {
		if (!started) {
			return;
		}
		for (String provider : providers()) {
			try {
				Location fix = manager().getLastKnownLocation(provider);
				if (fix != null) {
					deliver(fix);
					return;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider on this device: try the next one
			}
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (option.openGps) {
			providers.add(option.priority == LocationClientOption.GpsFirst ? 0 : 1, LocationManager.GPS_PROVIDER);
		}
		return providers;
	}

	private void deliver(Location fix) {
		final BDLocation location = new BDLocation(fix);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
