/*
 * Stand-in for the Baidu map SDK's map view listener, which no registry serves.
 * MapView calls it: onMapLoadFinish once the view first has a size, onMapMoveFinish after the
 * centre or zoom changes (controller or drag), onMapAnimationFinish after MapController.animateTo.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onClickMapPoi(MapPoi poi);

	/**
	 * Never called here, as this MapView has no getCurrentMap; the Baidu view calls it with a
	 * screenshot.
	 */
	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();
}
