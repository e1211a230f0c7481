/*
 * Fills the schedule lists when tabs change. tab_2 shows the selected line's first-direction start
 * times for the DatePicker's date, and tab_3 shows the second-direction times. Any other tab
 * scrolls the view back to the top.
 */
package listeners;

import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;

import custom.CustomScheduleAdapter;

import dataModel.BusLines;

import java.util.Date;

public class OnTabEventChangedSchedule implements TabHost.OnTabChangeListener {
	private ListView startTimes, endTimes;
	private BusLines busLines;
	private DatePicker dp;
	private Spinner spin;
	private ScrollView scrollView;
	private LinearLayout firstTab, secondTab;

	public OnTabEventChangedSchedule(ListView startTimes, ListView endTimes, BusLines busLines,
			DatePicker dp, Spinner s, ScrollView scrollView, LinearLayout tab, LinearLayout tab2) {
		super();
		this.startTimes = startTimes;
		this.endTimes = endTimes;
		this.busLines = busLines;
		this.dp = dp;
		this.spin = s;
		this.scrollView = scrollView;
		this.firstTab = tab;
		this.secondTab = tab2;
	}

	@Override
	public void onTabChanged(String tabId) {
		CustomScheduleAdapter adapter;
		// The date is built and the spinner is read before the tab check, so every tab change does
		// this, even a switch to the tab that only scrolls. Date expects years since 1900 and a
		// zero-based month.
		Date temp = new Date(dp.getYear()-1900, dp.getMonth(), dp.getDayOfMonth());
		// The spinner text is used unchanged as the line name passed to BusLines.getLine.
		String s = spin.getSelectedItem().toString();
		if(tabId.compareTo("tab_2")==0){
			// Each adapter gets the LinearLayout of its own tab along with the times filtered by
			// date.
			adapter = new CustomScheduleAdapter(spin.getContext(), busLines.getLine(s).getByDateFirstTimes(temp, spin.getContext()), firstTab); 
			startTimes.setAdapter(adapter);
		}
		else if(tabId.compareTo("tab_3")==0){
			adapter = new CustomScheduleAdapter(spin.getContext(), busLines.getLine(s).getByDateSecondTimes(temp, spin.getContext()), secondTab); 
			endTimes.setAdapter(adapter);
		}
		else{
			scrollView.post(new Runnable() {        			
				public void run() {
					scrollView.scrollTo(0, 0);        				
				}
			});
		}
	}
}
