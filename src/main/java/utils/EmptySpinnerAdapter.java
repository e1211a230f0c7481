package utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A spinner adapter with no items, for a spinner that has no stations to offer yet.
 */
public class EmptySpinnerAdapter extends BaseAdapter {

	/**
	 * With a count of 0 the spinner has nothing to select; getItem and getView are placeholders
	 * for that state.
	 */
	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
