/*
 * Reacts to tab switches on a screen with a station spinner. Opening the next-buses tab records
 * the selected station at the front of a recently visited list kept in shared preferences. It then
 * fills the list view with the next buses from that station after the TimePicker's time on the
 * current date. Switching to any other tab scrolls the view back to the top.
 */
package listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TimePicker;

import com.pelrevan.prilaro.R;

import custom.CustomNextBusAdapter;

import dataModel.BusStations;
import dataModel.BusTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import utils.LastCachedAction;

public class OnTabEventChangedNextBus implements TabHost.OnTabChangeListener {
	/**
	 * The planner listener uses the same preferences file name, and both listeners read and write
	 * the "LastStation" key.
	 */
	public static final String PREFSNAME = "MyPrefsFile";
	private ListView nextBusses;
	private BusStations busStations;
	private TimePicker tp;
	private Spinner spin;
	private ScrollView scrollView;
	private Context context;
	
	public OnTabEventChangedNextBus(ListView nextBusses, BusStations busStations,
			TimePicker tp,  Spinner s, ScrollView scrollView, Context context) {
		super();
		this.nextBusses = nextBusses;
		this.busStations = busStations;
		this.tp = tp;
		this.spin = s;
		this.scrollView = scrollView;
		this.context = context;
	}

	@Override
	public void onTabChanged(String tabId) {
		if(tabId.compareTo("tab_next_busses")==0){
			// A spinner that is not clickable is treated as having no station to choose, so only
			// an error message is listed.
			if(spin.isClickable()){
				SharedPreferences settings = context.getSharedPreferences(PREFSNAME, 0);
				LinkedList<String> lastVisitedStations= new LinkedList<String>();  
				SharedPreferences.Editor editor = settings.edit();

				// The cache is stored as the list's toString without brackets, so ", " acts as the
				// separator. A station text that contains ", " would come back as two entries.
				String stationCache = settings.getString("LastStation", "");  
				if(stationCache.length() > 0){
					String []tempArray = stationCache.split(", ");
					for(int i=0; i<tempArray.length; i++){
						lastVisitedStations.add(tempArray[i]);
					}
				}
				if(spin.getSelectedItem() != null){
					String startItem = spin.getSelectedItem().toString();

					// Removing and then inserting at index 0 moves a repeated station to the front
					// instead of duplicating it. For example, [B, A, C] with A selected becomes
					// [A, B, C].
					if(lastVisitedStations.contains(startItem))
						lastVisitedStations.remove(startItem);

					lastVisitedStations.add(0,startItem);			
				}

				stationCache = lastVisitedStations.toString();
				// Strips the surrounding brackets, so [A, B] is stored as "A, B" and an empty list
				// as "".
				stationCache = stationCache.substring(1, stationCache.length()-1);

				editor.remove("LastStation");
				editor.putString("LastStation", stationCache);
				editor.commit();
				LastCachedAction.getInstance().setTurn(1);

				// Minutes are not padded, so 8:05 is passed to BusTime as "8:5".
				String time = tp.getCurrentHour() + ":" + tp.getCurrentMinute();
				String tempstring = spin.getSelectedItem().toString();
				if(tempstring.length() > 0){
					// The station id is the first space-separated token of the spinner text; for
					// example, "12 Centar" gives 12.
					int id = Integer.parseInt(tempstring.split(" ")[0]);		
					CustomNextBusAdapter adapter = new CustomNextBusAdapter(spin.getContext(), busStations.getStation(id).getNextBuses(new BusTime(time), new Date())); 
					nextBusses.setAdapter(adapter);
				}
			}
			else{
				ArrayList<String> temp = new ArrayList<String>();
				temp.add(context.getResources().getString(R.string.errorMsgNoStationSelected));
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(spin.getContext(), android.R.layout.simple_list_item_1, temp); 
				nextBusses.setAdapter(adapter);
			}
		}
		else{
			// Posting runs the scroll on the UI thread after the current tab change has been
			// handled.
			scrollView.post(new Runnable() {        			
				public void run() {
					scrollView.scrollTo(0, 0);        				
				}
			});
		}		
	}	
}
