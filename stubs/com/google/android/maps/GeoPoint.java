/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves in a
 * form that runs. Only the members that the app calls, written from its callers: a plain map
 * with no tiles, in a linear projection where the world is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

/**
 * A point in microdegrees.
 */
public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
