/*
 * Renders one planner result row: a trip's line, its start and end times and its two stations,
 * with each station acting as a button that opens that station's location. The Trip constructor
 * inflates planner_result into this view and fills its parts by id. The other constructor only
 * keeps references to the planner's text field and next/previous buttons and adds no children.
 */
package custom;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import dataModel.Trip;

import listeners.OnClickEventStationLocation;

import utils.TimeUtil;

public class CustomPlannerView extends LinearLayout {
	private TextView text = null;
	private LinearLayout ibNext = null;
	private LinearLayout ibPrev = null;

	/*
	 * @param context - context of the application
	 * @param textFld - text field of the planner screen
	 * @param ibNext_ - button for the next plan
	 * @param ibPrev_ - button for the previous plan
	 */
	public CustomPlannerView(Context context, TextView textFld, LinearLayout ibNext_, LinearLayout ibPrev_) {
		super(context);
		this.text = textFld;
		this.ibNext = ibNext_;
		this.ibPrev = ibPrev_;
	}

	/*
	 * @param context - context of the application
	 * @param trip - trip which needs to be displayed
	 */
	public CustomPlannerView(Context context, Trip trip) {
		super(context);

		if (text != null) {
			ibNext.setClickable(false);
			ibPrev.setClickable(false);

			text.setText(getResources().getText(R.string.errorMsgNoRoute));

			// set layout for empty element
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setPadding(0, 0, 0, 0);

			LayoutParams Params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Params.setMargins(6, 3, 6, 3);

			// set the ICON
			ImageView ivLogo = new ImageView(context);
			ivLogo
					.setImageDrawable(context
							.getResources()
							.getDrawable(
									android.R.drawable.ic_menu_close_clear_cancel));
			this.addView(ivLogo, Params);

			// error message
			LayoutParams Params1 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout PanelV = new LinearLayout(context);
			PanelV.setOrientation(LinearLayout.VERTICAL);
			PanelV.setGravity(Gravity.CENTER);

			TextView textName = new TextView(context);
			textName.setTextSize(25);
			textName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			textName.setText(getResources().getText(R.string.errorMsgNoRoute));

			PanelV.addView(textName);

			this.addView(PanelV, Params1);
		} else {

			LayoutInflater i = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with this as root attaches the layout's views to this row, so the
			// findViewById calls below search them.
			i.inflate(R.layout.planner_result, this);
			TextView line = (TextView) findViewById(R.id.plannerResultLine);
			TextView addition = (TextView) findViewById(R.id.plannerResultLineAddition);
			
			String lineName = trip.getLine().getName();
			// A line name is split on '-' into number and description, each trimmed, so "12 -
			// Center" gives "12" and "Center"; with more than one dash only the first two parts
			// are shown.
			if ( lineName.contains("-") ) {
				String[] parts = lineName.split("-");
				line.setText(parts[0].trim());
				addition.setText(parts[1].trim());
			} else {
				line.setText(lineName);
				// A name without a dash shows only the line, with an empty description.
				addition.setText("");
			}
			
			TextView startTime = (TextView) findViewById(R.id.plannerResultStartTime);
			TextView stopTime = (TextView) findViewById(R.id.plannerResultStopTime);
			// Both trip times pass through the shared TimeUtil instance to become display text.
			startTime.setText(TimeUtil.getInstance().getTime(trip.getStartTime()));
			stopTime.setText(TimeUtil.getInstance().getTime(trip.getEndTime()));
			
			TextView startStation = (TextView) findViewById(R.id.plannerResultStartStation);
			TextView stopStation = (TextView) findViewById(R.id.plannerResultStopStation);
			// The station name is cut after its first space, so "101 Main Square" shows as "Main
			// Square"; with no space indexOf gives -1, the start index becomes 0 and the whole
			// name is kept.
			startStation.setText(trip.getFirstStation().getName().substring(trip.getFirstStation().getName().indexOf(" ")+1));
			stopStation.setText(trip.getSecondStation().getName().substring(trip.getSecondStation().getName().indexOf(" ")+1));
			
			LinearLayout startButton, stopButton;
			startButton = (LinearLayout) findViewById(R.id.plannerResultStartStationButton);
			stopButton = (LinearLayout) findViewById(R.id.plannerResultStopStationButton);
			// Each button's listener carries its station's id and the context, so tapping the
			// start or stop station opens that station's location.
			startButton.setOnClickListener(new OnClickEventStationLocation(trip.getFirstStation().getID(), context));
			stopButton.setOnClickListener(new OnClickEventStationLocation(trip.getSecondStation().getID(), context));
		}
	}
}
