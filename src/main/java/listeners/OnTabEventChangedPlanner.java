/*
 * Drives the planner tab. Opening the plans tab records the chosen start and end stations in the
 * shared recent-stations list, checks them, resets the result area and computes route plans on a
 * background thread; other tabs only scroll back to the top. The listener is its own Runnable.
 * onTabChanged stores start, end and time in fields, then starts a thread whose run() reads them
 * and calls PlannerUtil. run() passes the resulting BusPlans to the Planner activity, dismisses
 * the progress dialog and sends message 0 to the handler.
 */
package listeners;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prilaro.Planner;
import com.pelrevan.prilaro.R;

import custom.CustomPlannerAdapter;

import dataModel.BusPlans;
import dataModel.BusTime;
import dataModel.Station;

import java.util.Date;
import java.util.LinkedList;

import utils.LastCachedAction;
import utils.PlannerUtil;
import utils.StaticData;

public class OnTabEventChangedPlanner implements TabHost.OnTabChangeListener, Runnable {
	public static final String PREFSNAME = "MyPrefsFile";

	private ListView Planns;
	private TimePicker tp;
	private Spinner spinStart;
	private Spinner spinEnd;
	private ProgressDialog pd;
	private BusPlans bp;
	private LinearLayout ibPrev;
	private LinearLayout ibNext;
	private TextView text; 
	private CustomPlannerAdapter adapter;
	private DatePicker dp;
	private Handler handler;
	private Planner parent;
	private ScrollView scrollView;

	/**
	 * These fields are written on the UI thread before the worker starts and are read by run(). A
	 * tab change made while a computation runs overwrites them.
	 */
	private Station start, end;
	private String time;

	public OnTabEventChangedPlanner(ListView planns, TimePicker tp,
			Spinner spinStart, Spinner spinEnd, ProgressDialog pd, BusPlans bp,
			LinearLayout ibPrev, LinearLayout ibNext, TextView text,
			CustomPlannerAdapter adapter, DatePicker dp, Handler handler,
			Planner parent, ScrollView scrollView) {
		this.Planns = planns;
		this.tp = tp;
		this.spinStart = spinStart;
		this.spinEnd = spinEnd;
		this.pd = pd;
		this.bp = bp;
		this.ibPrev = ibPrev;
		this.ibNext = ibNext;
		this.text = text;
		this.adapter = adapter;
		this.dp = dp;
		this.handler = handler;
		this.parent = parent;
		this.scrollView = scrollView;
	}

	public void onTabChanged(String tabId) {
		if(tabId.compareTo("tab_plans")==0){
			SharedPreferences settings = parent.getSharedPreferences(PREFSNAME, 0);
			LinkedList<String> lastVisitedStations= new LinkedList<String>();  
			SharedPreferences.Editor editor = settings.edit();

			String stationCache = settings.getString("LastStation", "");  
			if(stationCache.length() > 0){
				String []tempArray = stationCache.split(", ");
				for(int i=0; i<tempArray.length; i++){
					lastVisitedStations.add(tempArray[i]);
				}
			}

			// Start is inserted first and end second, so the end station ends up at the head of
			// the list. For example, [C, A] with start A and end B becomes [B, A, C].
			if(spinStart.getSelectedItem() != null && spinEnd.getSelectedItem() != null){
				String startItem = spinStart.getSelectedItem().toString();

				if(lastVisitedStations.contains(startItem))
					lastVisitedStations.remove(startItem);

				lastVisitedStations.add(0,startItem);

				String endItem = spinEnd.getSelectedItem().toString();

				if(lastVisitedStations.contains(endItem))
					lastVisitedStations.remove(endItem);

				lastVisitedStations.add(0,endItem);			
			}

			stationCache = lastVisitedStations.toString();
			stationCache = stationCache.substring(1, stationCache.length()-1);

			editor.remove("LastStation");
			editor.putString("LastStation", stationCache);
			editor.commit();
			LastCachedAction.getInstance().setTurn(1);

			// The plan label and the list are cleared before the stations are checked, so results
			// from the previous search disappear whichever branch follows.
			text.setTextColor(0xffbebebe);
			text.setText("");
			Planns.setAdapter(null);

			// Spinners that are not clickable are treated as having no station selected, and an
			// error message is shown.
			if(spinStart.isClickable() && spinEnd.isClickable()){
				// When start and end are the same, an error is shown and both navigation buttons
				// are hidden instead of planning.
				if(spinStart.getSelectedItem().equals(spinEnd.getSelectedItem())){
					TextView txt = (TextView) parent.findViewById(R.id.errorTextSpot);
					txt.setVisibility(View.VISIBLE);
					txt.setText(parent.getResources().getText(R.string.errorMsgSameStation));
					ibPrev.setVisibility(View.GONE);
					ibNext.setVisibility(View.GONE);
				}
				else{
					TextView tv = (TextView) parent.findViewById(R.id.errorTextSpot);
					tv.setVisibility(View.GONE);
					// A fresh adapter with no trips is bound before the search starts; it receives
					// the label and both navigation buttons.
					adapter = new CustomPlannerAdapter(spinStart.getContext(), null, text, ibNext, ibPrev);
					Planns.setAdapter(adapter);
					parent.dialogShow();
					// Minutes are not padded, so 9:05 becomes "9:5" before it reaches BusTime.
					time = tp.getCurrentHour() + ":" + tp.getCurrentMinute();
					String tempStart = spinStart.getSelectedItem().toString();
					String tempEnd = spinEnd.getSelectedItem().toString();

					start = null;
					end = null;

					// Each station id is the first space-separated token of its spinner item. An
					// empty start item leaves both stations null.
					if(tempStart.length() > 0){
						int id = Integer.parseInt(tempStart.split(" ")[0]);		
						start = StaticData.getInstance().getBusStations().getStation(id);
						id = Integer.parseInt(tempEnd.split(" ")[0]);		
						end = StaticData.getInstance().getBusStations().getStation(id);
					}

					text.setTextSize(25);
					text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					// INVISIBLE keeps the space of the navigation buttons while the plan is being
					// computed.
					ibNext.setVisibility(View.INVISIBLE);
					ibPrev.setVisibility(View.INVISIBLE);
					new Thread(this).start();
				}
			}
			else{
				TextView txt = (TextView) parent.findViewById(R.id.errorTextSpot);
				txt.setVisibility(View.VISIBLE);
				txt.setText(parent.getResources().getText(R.string.errorMsgNoStationSelected));
			}
		}
		else{
			scrollView.post(new Runnable() {        			
				public void run() {
					scrollView.scrollTo(0, 0);        				
				}
			});
		}
	}

	public void run() {
		// java.util.Date takes years since 1900 and a zero-based month, which matches DatePicker's
		// month, so a year of 2000 is passed as 100.
		Date tempDate = new Date(dp.getYear()-1900, dp.getMonth(), dp.getDayOfMonth());
		bp  = PlannerUtil.getInstance().getPlan(start, end, new BusTime(time), tempDate);
		// The activity receives the new plans before the handler is signalled.
		parent.setBp(bp);
		if(pd != null)
			pd.dismiss();
		// Signals completion to the handler with an empty message whose what value is 0.
		handler.sendEmptyMessage(0);
	}
}
