/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves in a
 * form that runs. Only the members that the app calls, written from its callers: a plain map
 * with no tiles, in a linear projection where the world is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * A layer of the map: it draws itself and may take a tap.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * @return true when this layer took the tap, so that the layers below do not see it
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
