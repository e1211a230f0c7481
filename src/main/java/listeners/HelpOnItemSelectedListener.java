/*
 * Updates a help screen when a spinner item is chosen. The title shows the selected item's text
 * and the scroll view jumps back to the top. The item's position then picks a help string and an
 * icon from the resources.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

public class HelpOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private TextView title;
	private TextView help;
	private Context context;
	private ImageView imageView;
	private ScrollView scHelp;

	public HelpOnItemSelectedListener(TextView title, TextView help,
			Context context, ImageView imageView, ScrollView scHelp) {
		super();
		this.title = title;
		this.help = help;
		this.context = context;
		this.imageView = imageView;
		this.scHelp = scHelp;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		title.setText(parent.getSelectedItem().toString());
		// Resetting the scroll stops new help text from opening at the scroll offset of the
		// previous text.
		scHelp.scrollTo(0, 0);

		// Positions 0 to 4 map in order to the general, planner, next-bus, schedule and stations
		// help. Any other position changes only the title, so the previous text and icon stay.
		switch(position){
		case 0:
			help.setText(context.getString(R.string.prilaro_help_info));
			imageView.setImageResource(R.drawable.icon);
			break;
		case 1:
			help.setText(context.getString(R.string.planner_help));
			imageView.setImageResource(R.drawable.clock_icon);
			break;
		case 2:
			help.setText(context.getString(R.string.next_bus_help));
			imageView.setImageResource(R.drawable.arrow_icon);
			break;
		case 3:
			help.setText(context.getString(R.string.schedule_help));
			imageView.setImageResource(R.drawable.calendar_icon);
			break;
		case 4:
			help.setText(context.getString(R.string.stations_help));
			imageView.setImageResource(R.drawable.indicator_icon);
			break;
		}
	}

	/**
	 * Nothing is cleared when the selection disappears, so the last help text stays on screen.
	 */
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
