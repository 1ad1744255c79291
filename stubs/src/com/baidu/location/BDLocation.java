/*
 * Stand-in for the Baidu location SDK's fix, which no registry serves.
 * Made by LocationClient from the device's android.location.Location, values unchanged:
 * latitude and longitude in degrees, speed in m/s, heading
 * (getDerect) in degrees; the city (getCity) is the one of the local list of cities that holds
 * the point (LocalPlaces; empty outside them).
 */
package com.baidu.location;

import android.location.Location;

import com.amap.mapapi.core.LocalPlaces;

public class BDLocation {
	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public String getCity() {
		return LocalPlaces.cityAt(fix.getLatitude(), fix.getLongitude())[0];
	}

	public boolean hasSpeed() {
		return fix.hasSpeed();
	}

	public float getSpeed() {
		return fix.getSpeed();
	}

	public float getDerect() {
		return fix.getBearing();
	}
}
