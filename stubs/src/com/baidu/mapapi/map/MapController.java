/*
 * Stand-in for the Baidu map SDK's map controller, which no registry serves.
 * Moves and zooms its MapView; the view tells its MKMapViewListener after a change.
 * Only the members the app calls.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel(), false);
	}

	/** Moves to point; the listener hears onMapAnimationFinish. */
	public void animateTo(GeoPoint point) {
		// Jumps at once as setCenter does, only the listener call differing; the Baidu controller
		// pans smoothly before onMapAnimationFinish.
		mapView.moveTo(point, mapView.getZoomLevel(), true);
	}

	/** Sets the zoom level, kept within 3..19. */
	public void setZoom(float level) {
		mapView.moveTo(mapView.getMapCenter(), level, false);
	}

	/** One level closer; false when already at the closest level. */
	public boolean zoomIn() {
		return mapView.moveTo(mapView.getMapCenter(), mapView.getZoomLevel() + 1, false);
	}

	/** One level farther; false when already at the farthest level. */
	public boolean zoomOut() {
		return mapView.moveTo(mapView.getMapCenter(), mapView.getZoomLevel() - 1, false);
	}

	/** Whether taps on the map reach its overlays. */
	public void enableClick(boolean enabled) {
		mapView.setClickEnabled(enabled);
	}
}
