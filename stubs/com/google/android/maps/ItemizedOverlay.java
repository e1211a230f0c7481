/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves in a
 * form that runs. Only the members that the app calls, written from its callers: a plain map
 * with no tiles, in a linear projection where the world is 256 * 2^zoom pixels wide.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of markers, one for each item, all drawn with one marker drawable.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	/**
	 * Sets the bounds so that the bottom centre of the marker sits on the item's point.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	/**
	 * Reads the items again through size() and createItem().
	 */
	protected final void populate() {
		List<Item> read = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			Item item = createItem(i);
			if (item != null) {
				read.add(item);
			}
		}
		items = read;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The shadow flag is ignored and the marker is drawn on both passes. The add-on instead draws
	 * a skewed shadow on the shadow pass.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (Item item : items) {
			Point at = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(at.x, at.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Offers the tap to the item whose marker holds the tapped point, the last drawn first.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		List<Item> shown = items;
		for (int i = shown.size() - 1; i >= 0; i--) {
			Point at = mapView.toPixels(shown.get(i).getPoint());
			if (marker.getBounds().contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
