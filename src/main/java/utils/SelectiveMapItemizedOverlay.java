/*
 * Shows selectable station markers on a map. The overlay reads the list through size and
 * createItem. Tapping a marker opens a yes or no dialog, and yes sends true and the marker title
 * to the StationSelection passed to the constructor.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.prilaro.StationSelection;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.pelrevan.prilaro.R;

import java.util.ArrayList;

public class SelectiveMapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> stationsOverlays = new ArrayList<OverlayItem>();
	private Context context = null;
	private StationSelection stationSelection = null;

	public SelectiveMapItemizedOverlay(Drawable defaultMarker, Context context,
			StationSelection stationSelection) {
		super(boundCenterBottom(defaultMarker));
		this.context = context;
		this.stationSelection = stationSelection;
	}

	public void addOverlay(OverlayItem overlay) {
		stationsOverlays.add(overlay);
		// populate must follow each add so the overlay picks up the new marker.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		OverlayItem item = null;
		try {
			// An out-of-range index prints the stack trace and returns null instead of throwing.
			item = stationsOverlays.get(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public int size() {
		int size = 0;
		try {
			size = stationsOverlays.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	protected boolean onTap(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(stationsOverlays.get(index).getTitle());
		builder.setIcon(R.drawable.gpsbus);
		builder.setMessage(R.string.station_selection);
		// With cancelable off, the back key cannot close the dialog, so only its two buttons can.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// index is final so this listener can capture it; the title is read again
						// when yes is pressed.
						stationSelection.setTheResult(true, stationsOverlays
								.get(index).getTitle());
					}
				});
		builder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// No only closes the dialog, and stationSelection is never told.
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView,
			boolean shadow) {
		try {
			// Shadows are never drawn, since false replaces the shadow flag; errors are printed,
			// not thrown.
			super.draw(canvas, mapView, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
