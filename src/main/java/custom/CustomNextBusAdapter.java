/*
 * Shows departure texts in a ListView. getView builds a new CustomNextBusView for each row from
 * its text and position and ignores convertView, so row views are never reused. Item ids are the
 * positions.
 */
package custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for the next-bus results; each row is a CustomNextBusView of one departure text.
 */
public class CustomNextBusAdapter extends BaseAdapter {

	private Context context;
	private List<String> nextBuses;

	public CustomNextBusAdapter(Context context, List<String> nextBuses) {
		this.context = context;
		this.nextBuses = nextBuses;
	}

	public int getCount() {
		return nextBuses.size();
	}

	public Object getItem(int position) {
		return nextBuses.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return new CustomNextBusView(context, nextBuses.get(position), position);
	}
}
