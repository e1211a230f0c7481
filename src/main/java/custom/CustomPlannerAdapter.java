/*
 * Supplies a list view with one CustomPlannerView per Trip, building a fresh row on every getView
 * call rather than reusing convertView. The first constructor holds the trip list. The second
 * holds no trips but keeps the planner's text field and next/previous buttons, which it hands to
 * the empty-result view.
 */
package custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dataModel.Trip;

import java.util.List;

public class CustomPlannerAdapter extends BaseAdapter {
	
	public static final String LOG_TAG = "BI::CA";
	
	private Context context;
	private List<Trip> trips;
	private TextView text;
	private LinearLayout ibNext;
	private LinearLayout ibPrev;

	public CustomPlannerAdapter(Context context, List<Trip> trips) {
		this.context = context;
		this.trips = trips;
	}

	/*
	 * Constructor used when no trips are to be shown
	 */
	public CustomPlannerAdapter(Context _context, Object o ,TextView textFld, LinearLayout ibNext_, LinearLayout ibPrev_) {
		this.context = _context;
		this.trips = null;
		this.text = textFld;
		this.ibNext = ibNext_;
		this.ibPrev = ibPrev_;
	}

	public int getCount() {
		// A null trip list counts as zero rows.
		return (trips == null) ? 0 : trips.size();
	}

	public Object getItem(int position) {
		return trips.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomPlannerView v = null;
		
		// A non-empty list maps each position to its own trip.
		if (trips.size() > 0) {
			v = new CustomPlannerView(context, trips.get(position));
		} else {
			v = new CustomPlannerView(context, text, ibNext, ibPrev);
		}
		
		return v;
	}
}
