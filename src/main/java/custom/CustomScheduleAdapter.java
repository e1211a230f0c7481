/*
 * Feeds a departure schedule to a list. The constructor strips the first entry off as a header for
 * the tab, and each remaining string becomes a CustomScheduleAdapterView row with alternating
 * background shades.
 */
package custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import java.util.List;

import listeners.OnClickEventStationLocation;

public class CustomScheduleAdapter extends BaseAdapter {
	
	public static final String LOG_TAG = "BI::CA";
	
	private Context context;
	private List<String> times;

	public CustomScheduleAdapter(Context context, List<String> times ,LinearLayout tab) {
		this.context = context;
		// The header is removed from the caller's own list, so the list must hold at least one
		// entry and afterwards holds only departures.
		String header=times.remove(0);
		TextView tv=(TextView) tab.findViewById(R.id.sheduleTabStation);
		ImageView ivLogo = new ImageView(context);
		ivLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.map_go));
		// A header like "12@Center" makes the tab open station 12 on click and shows "Center"; a
		// header without '@' is shown as it is.
		if(header.contains("@")){
			tab.setOnClickListener(new OnClickEventStationLocation(Integer.parseInt(header.split("@")[0].trim()),context));
			header=header.split("@")[1];
		}
		tv.setText(header);
		this.times = times;
	}
	
	public int getCount() {
		return times.size();
	}

	public Object getItem(int position) {
		return times.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomScheduleAdapterView v = new CustomScheduleAdapterView(context, times.get(position));
		
		// Odd positions get the lighter grey, even ones the darker.
		if (position%2 == 1)
			v.setBackgroundColor(Color.rgb(248, 248, 248));
		else
			v.setBackgroundColor(Color.rgb(232,232,232));
		
		return v;
	}
	
}
