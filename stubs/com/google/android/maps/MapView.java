/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves in a
 * form that runs. Only the members that the app calls, written from its callers: a plain map
 * with no tiles, in a linear projection where the world is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map with a plain background under its overlays. A tap (touch up) goes to the overlays, the
 * topmost first.
 */
public class MapView extends View {
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private volatile GeoPoint center = new GeoPoint(0, 0);
	private volatile int zoomLevel = 1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * No zoom buttons are drawn here; the zoom changes through the controller only.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getLatitudeSpan() {
		return (int) (getHeight() * microdegreesPerPixel());
	}

	public int getLongitudeSpan() {
		return (int) (getWidth() * microdegreesPerPixel());
	}

	void moveTo(GeoPoint point, int zoom) {
		center = point;
		zoomLevel = zoom;
		postInvalidate();
	}

	private double microdegreesPerPixel() {
		return 360e6 / (256.0 * (1L << zoomLevel));
	}

	Point toPixels(GeoPoint p) {
		GeoPoint c = center;
		double scale = microdegreesPerPixel();
		return new Point(getWidth() / 2 + (int) Math.round((p.getLongitudeE6() - c.getLongitudeE6()) / scale),
				getHeight() / 2 - (int) Math.round((p.getLatitudeE6() - c.getLatitudeE6()) / scale));
	}

	GeoPoint fromPixels(int x, int y) {
		GeoPoint c = center;
		double scale = microdegreesPerPixel();
		return new GeoPoint(c.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) * scale),
				c.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) * scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a touch up is used, so dragging does not pan this map, unlike the Maps add-on,
		// where it does.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
