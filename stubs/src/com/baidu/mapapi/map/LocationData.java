/*
 * Stand-in for the Baidu map SDK's "my location" data, which no registry serves.
 * The position (degrees) and heading that a MyLocationOverlay shows.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	/** Heading in degrees clockwise from north. */
	public float direction;
}
