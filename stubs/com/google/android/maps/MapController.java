/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves in a
 * form that runs. Only the members that the app calls, written from its callers: a plain map
 * with no tiles, in a linear projection where the world is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

/**
 * Moves and zooms its map view; there is no animation.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), zoomLevel);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
