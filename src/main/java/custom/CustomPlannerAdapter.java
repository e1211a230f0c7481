package custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dataModel.Trip;

import java.util.List;

/**
 * Adapter for planner results; when it has no trips, it still builds a view for the empty state.
 */
public class CustomPlannerAdapter extends BaseAdapter {
	
	public static final String LOG_TAG = "BI::CA";
	
	private Context context;
	private List<Trip> deviceList;
	private TextView text;
	private LinearLayout ibNext;
	private LinearLayout ibPrev;

	public CustomPlannerAdapter(Context context, List<Trip> appList) {
		this.context = context;
		this.deviceList = appList;
	}

	/*
	 * Constructor used when no trips are to be shown
	 */
	public CustomPlannerAdapter(Context _context, Object o ,TextView textFld, LinearLayout ibNext_, LinearLayout ibPrev_) {
		this.context = _context;
		// With a null list getCount reports 0, so getView and getItem are not asked for rows.
		this.deviceList = null;
		this.text = textFld;
		this.ibNext = ibNext_;
		this.ibPrev = ibPrev_;
	}

	public int getCount() {
		return (deviceList == null) ? 0 : deviceList.size();
	}

	public Object getItem(int position) {
		return (deviceList.get(position));
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomPlannerView v = null;
		
		// With an empty list, getView builds a view from the stored text and buttons instead of
		// from a trip.
		if (deviceList.size() > 0) {
			Trip device = (Trip) deviceList.get(position);
			v = new CustomPlannerView(context, device);
		} else {
			v = new CustomPlannerView(context, text, ibNext, ibPrev);
		}
		
		return v;
	}
}
