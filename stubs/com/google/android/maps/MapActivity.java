/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves in a
 * form that runs. Only the members that the app calls, written from its callers: a plain map
 * with no tiles, in a linear projection where the world is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
