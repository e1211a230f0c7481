/*
 * Shows bus-line timetables across three tabs. The first tab picks a line from a spinner filled
 * from StaticData's BusLines, plus a date set through the day, month and year buttons; the next
 * two tabs show times for the first and second station. A radio group and two buttons move between
 * the tabs, and each tab change goes to OnTabEventChangedSchedule with the station lists, line
 * data, date picker and spinner. The spinner position, the date and the open tab are saved and
 * restored across recreation, and onStart refreshes StaticData each time the screen starts.
 */
package com.prilaro;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import dataModel.BusLines;

import java.util.Calendar;
import java.util.Date;

import listeners.OnClickDatePickListener;
import listeners.OnTabEventChangedSchedule;

import utils.DateUtil;
import utils.StaticData;

public class Schedule extends TabActivity 
{
	private TabHost mTabHost;
	private Spinner s;
	private ArrayAdapter<String> adapter;
	private Button dayButton;
    /**
     * Holds the picked date for the tab listener; the saved day, month and year are read from it.
     */
    private DatePicker dp;
    private Button monthButton;
    private Button yearButton;
	private BusLines busLines;
	private ScrollView scrollView;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // The line data is read once here and is not read again when onStart refreshes StaticData.
        busLines = StaticData.getInstance().getBusLines();
               
        scrollView  = (ScrollView) findViewById(R.id.ScrollViewSchedule);
               
        mTabHost = getTabHost();

        s = (Spinner) findViewById(R.id.spinner);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, busLines.getListOfLineNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter);
        
        ListView startStations = (ListView) findViewById(R.id.listViewStartStation);
        ListView endStations = (ListView) findViewById(R.id.listViewEndStation);
        
        //Line selection tab content
    	TabHost.TabSpec lineTab = mTabHost.newTabSpec("tab_1").setIndicator("",getResources().getDrawable(R.drawable.bus3)).setContent(R.id.tabscreen1);

        dayButton = (Button) mTabHost.findViewById(R.id.scheduleDay);
        monthButton = (Button) mTabHost.findViewById(R.id.scheduleMonth);
        yearButton = (Button) mTabHost.findViewById(R.id.scheduleYear);
        
        Date now = new Date();
        dayButton.setText(DateUtil.formatDate(now.getDate()));
        monthButton.setText(DateUtil.formatMonth(now.getMonth()));
        yearButton.setText("" + (now.getYear() + 1900));
        
        dp =  new DatePicker(this);
        // Year and day are read back from the button text, so DateUtil.formatDate must produce
        // text that Integer.parseInt accepts; the month is the raw 0-based value from getMonth.
        dp.init(Integer.parseInt(yearButton.getText().toString()),now.getMonth(),Integer.parseInt(dayButton.getText().toString()),null);
        
        TextView tv = (TextView)findViewById(R.id.scheduleMonthInt);
        
        // One listener serves all three date buttons and receives dp and tv along with them.
        OnClickDatePickListener datePick = new OnClickDatePickListener(this, dayButton, monthButton, yearButton, dp, tv);

        dayButton.setOnClickListener(datePick);
        monthButton.setOnClickListener(datePick);
        yearButton.setOnClickListener(datePick);
        
        LinearLayout tabFirst = (LinearLayout)findViewById(R.id.sheduleSecondTabHead);
        LinearLayout tabSecond = (LinearLayout)findViewById(R.id.sheduleThirdTabHead);
        
        //First station times tab content
        TabHost.TabSpec firstStationTab = mTabHost.newTabSpec("tab_2").setIndicator("", null).setContent(R.id.sheduleSecondTab);
        //Second station times tab content
        TabHost.TabSpec secondStationTab = mTabHost.newTabSpec("tab_3").setIndicator("", null).setContent(R.id.sheduleThirdTab);
               
        // Add tabs to TabHost
        mTabHost.addTab(lineTab);
        mTabHost.addTab(firstStationTab);
        mTabHost.addTab(secondStationTab);
        // The tab listener is attached only after the tabs are added and tab 0 is chosen, so this
        // setup does not reach it.
        mTabHost.setCurrentTab(0);
        
    	//Setting on tab listener
        mTabHost.setOnTabChangedListener(new OnTabEventChangedSchedule(startStations, endStations, busLines, dp, s, scrollView, tabFirst, tabSecond));
        
	    Button firstStationsTimesButton = (Button) findViewById(R.id.firstStationsTimesButton);
	    firstStationsTimesButton.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View view) 
	    	{
	    		// Checking this radio button switches to tab 1 through the group listener below,
	    		// and that switch fires the tab listener.
	    		RadioButton s = (RadioButton) findViewById(R.id.shedulesecond);
		        s.setChecked(true);
	    	}
		});
	    
	    RadioGroup rg = (RadioGroup) findViewById(R.id.shedulestates);
    	rg.setOnCheckedChangeListener(
    	    new RadioGroup.OnCheckedChangeListener() {
    	        public void onCheckedChanged(RadioGroup group, int checkedId) {
    	            // Each radio id maps to a tab index, and setCurrentTab then fires the tab
    	            // listener.
    	            switch(checkedId) {
    	            case R.id.shedulefirst:
    	                getTabHost().setCurrentTab(0);
    	                break;
    	            case R.id.shedulesecond:
    	            	getTabHost().setCurrentTab(1);
      	                break;
      	            case R.id.shedulethird:
    	            	getTabHost().setCurrentTab(2);
    	                break;
    	            }
    	        }
    	    }
    	);
    	
	    Button secondStationsTimesButton = (Button) findViewById(R.id.secondStationsTimesButton);
	    secondStationsTimesButton.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View view) 
	    	{
	    		RadioButton s = (RadioButton) findViewById(R.id.shedulethird);
		        s.setChecked(true);
	    	}
		});
	    
	    // The scroll is posted so it runs after layout, when the scroll view has a size.
	    scrollView.post(new Runnable() {
	        public void run() {
	        	scrollView.scrollTo(0, 0);
	        }
	    });

	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  
      // Saved by index, so the restore selects the same line only if the list has the same order
      // then.
      savedInstanceState.putInt("Spinner", s.getSelectedItemPosition());
      // The saved date is the picked one that the buttons show.
      savedInstanceState.putInt("Day", dp.getDayOfMonth());
      savedInstanceState.putInt("Month", dp.getMonth());
      savedInstanceState.putInt("Year", dp.getYear());
      savedInstanceState.putInt("Tab", mTabHost.getCurrentTab());

	  super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	   super.onRestoreInstanceState(savedInstanceState); 
	   
	   s.setSelection(savedInstanceState.getInt("Spinner"));
	   adapter.notifyDataSetChanged();
	   
	   yearButton.setText(String.valueOf(savedInstanceState.getInt("Year")));
	   dayButton.setText(String.valueOf(savedInstanceState.getInt("Day")));
	   dp.init(savedInstanceState.getInt("Year"), savedInstanceState.getInt("Month"), savedInstanceState.getInt("Day"), null);

	   String month = "";
       // Months are 0-based, like Calendar's constants: a saved 0 matches JANUARY and shows "Jan",
       // and any value outside 0 to 11 leaves the button empty.
       switch (savedInstanceState.getInt("Month")) {
           case Calendar.JANUARY:
               month = "Jan";
               break;
           case Calendar.FEBRUARY:
               month = "Feb";
               break;
           case Calendar.MARCH:
               month = "Mar";
               break;
           case Calendar.APRIL:
               month = "Apr";
               break;
           case Calendar.MAY:
               month = "May";
               break;
           case Calendar.JUNE:
               month = "Jun";
               break;
           case Calendar.JULY:
               month = "Jul";
               break;
           case Calendar.AUGUST:
               month = "Aug";
               break;
           case Calendar.SEPTEMBER:
               month = "Sep";
               break;
           case Calendar.OCTOBER:
               month = "Oct";
               break;
           case Calendar.NOVEMBER:
               month = "Nov";
               break;
           case Calendar.DECEMBER:
               month = "Dec";
               break;
       }
 	   monthButton.setText(month);
 	   
 	   // TabHost ignores a switch to the tab already shown. Going to 0 first makes a saved tab of
 	   // 1 or 2 a real change, so the listener runs and fills that tab.
 	   this.mTabHost.setCurrentTab(0);
 	   this.mTabHost.setCurrentTab(savedInstanceState.getInt("Tab"));
	}
	
	protected void onStart(){
		super.onStart();
		// Runs on every start, including a return from another screen, so StaticData is refreshed
		// each time this screen becomes visible.
		StaticData.update(this);
	}
}
