/*
 * Stand-in for the Baidu location SDK's listener, which no registry serves.
 * LocationClient calls onReceiveLocation on the main looper with each fix; it has no POI
 * service, so onReceivePoi is never called.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
