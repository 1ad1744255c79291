/*
 * Stand-in for the Baidu location SDK's options, which no registry serves.
 * LocationClient uses openGps, priority and scanSpan; the coordinate type, address type,
 * cache and product/service names have no effect on a device position and are only kept.
 * Only the members the app calls.
 */
package com.baidu.location;

public class LocationClientOption {
	/** Priority: ask the GPS provider before the network provider. */
	public static final int GpsFirst = 1;

	boolean openGps;
	int priority;
	/** Milliseconds between fixes while started; below 1000, one fix per start or request. */
	int scanSpan;
	String coorType;
	String addrType;
	boolean cacheDisabled;
	String prodName;
	String serviceName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disabled) {
		this.cacheDisabled = disabled;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
