/*
 * Keeps station map markers in a list that the maps library's itemized overlay reads through size
 * and createItem. Tapping a marker parses a number from the start of its title, looks up that
 * station and shows its info in a long toast.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import dataModel.Station;

import java.util.ArrayList;

/**
 * Item overlay for station markers
 * 
 * 
 */
public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> stationsOverlays = new ArrayList<OverlayItem>();
	private Context context = null;

	public MapItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
		this.context = context;
	}

	public void addOverlay(OverlayItem overlay) {
		stationsOverlays.add(overlay);
		// populate must run after each add so the overlay rereads its items and the new marker
		// shows.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return stationsOverlays.get(i);
	}

	@Override
	public int size() {
		return stationsOverlays.size();
	}

	/**
	 * On tap for a station marker displays a toast with station info
	 */
	@Override
	protected boolean onTap(int index) {
		OverlayItem item = stationsOverlays.get(index);
		// The title must start with an integer, then a space: "12 Main" gives position 12 in the
		// station array; a non-numeric start throws NumberFormatException.
		int i = Integer.parseInt(item.getTitle().split(" ")[0].trim());
		Station s = StaticData.getInstance().getBusStations().getArrayOfStations().get(i);
		Toast toast = Toast.makeText(context, s.info(context),
		Toast.LENGTH_LONG);
		toast.show();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		try {
			// The shadow pass is always replaced by false, and drawing errors are printed, not
			// thrown.
			super.draw(canvas, mapView, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
