/*
 * Stand-in for AMapException of the old AMap map SDK (com.amap.mapapi), which the AMap jars the
 * registry serves no longer have. The checked exception a search or route query throws when it
 * can't answer.
 */
package com.amap.mapapi.core;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
