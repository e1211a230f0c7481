/*
 * Runs a two-tab trip planner. The first tab collects a start station, an end station, a date and
 * a time, and the second lists the plans found. Stations come either from StationSelection, whose
 * result onActivityResult moves to the front of a shared recently-used list, or from that list
 * through the two spinners. onStop writes the list to preferences and onCreate reads it back. Tab
 * changes go to OnTabEventChangedPlanner, which receives the handler. The handler reads bp, set
 * through setBp, and together with dialogShow it opens and closes the progress dialog.
 */
package com.prilaro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelrevan.prilaro.R;

import custom.CustomPlannerAdapter;

import dataModel.BusPlans;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import listeners.OnClickDatePickListener;
import listeners.OnClickEventChangedPlan;
import listeners.OnClickTimePickListener;
import listeners.OnTabEventChangedPlanner;

import utils.DateUtil;
import utils.EmptySpinnerAdapter;
import utils.LastCachedAction;

public class Planner extends TabActivity 
{
	private LinearLayout ibNext;
	private LinearLayout ibPrev;
	/**
	 * Holds this same instance so the listeners built inside the handler can be given the
	 * activity.
	 */
	private Activity activity;
	private TabHost mTabHost;
	private ListView Planns;
	/**
	 * Progress dialog opened by dialogShow and dismissed by the handler and by
	 * onSaveInstanceState; it stays null until dialogShow first runs, hence the null checks.
	 */
	private ProgressDialog pd;
	/**
	 * Plans shown by the handler, set only through setBp; handleMessage reads it without a null
	 * check, so it must be set before a message arrives.
	 */
	private BusPlans bp;
	private TextView text;
	private Spinner s1;
	private Spinner s2;
	private ArrayAdapter<String> adapterStart;
	private ArrayAdapter<String> adapterEnd;
	private DatePicker date;
	private TimePicker tp;
	private CustomPlannerAdapter adapter;
	/**
	 * Chosen station names are kept by name rather than by position, because onActivityResult
	 * reorders the list under both spinners.
	 */
	private String firstSpinnerData;
	private String secondSpinnerData;
    public static final String PREFSNAME = "MyPrefsFile";
    /**
     * Form of lastVisitedStations stored under the LastStation preference: the names joined by a
     * comma and a space.
     */
    private String stationCache;
    private ScrollView scrollView;
    private Button dayButton;
    private Button monthButton;
    private Button yearButton;
    private Button minuteButton;
    private Button hourButton;
    /**
     * Most recent station first; both spinner adapters wrap this one list, so any change to it
     * appears in both spinners.
     */
    private ArrayList<String> lastVisitedStations;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.planner);
        
        // These pickers are not added to this layout here; they are handed to the time and date
        // listeners and hold the picked values.
        tp = new TimePicker(this);
        
        scrollView  = (ScrollView) findViewById(R.id.ScrollViewPlanner);
        
        this.mTabHost = this.getTabHost();
        this.mTabHost.getTabWidget().setDividerDrawable(R.drawable.divider);
		this.mTabHost.getTabWidget().setVerticalFadingEdgeEnabled(false);
		
		s1 = (Spinner) findViewById(R.id.PlannerSpinnerStartStation);
        s2 = (Spinner) findViewById(R.id.PlannerSpinnerEndStation);
        stationCache = new String();
        lastVisitedStations = new ArrayList<String>();
        
        // Spinners stay unclickable until at least one remembered station exists; later code uses
        // the clickable flag as its has-stations test.
        s1.setClickable(false);
        s2.setClickable(false);
        
        this.Planns = null;
        
        //Button for dialog on button which triggers search for start station
        View dialogStart = findViewById(R.id.dialogStart);
        dialogStart.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View view) {
    	    	showDialog(0);
    	    }
    	});
        
        //Button for dialog on button which triggers search for end station
        View dialogEnd = findViewById(R.id.dialogEnd);
        dialogEnd.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View view) {
    	    	showDialog(1);
    	    }
    	});
        //Radio button navigation
        RadioGroup rg = (RadioGroup) findViewById(R.id.states);
    	rg.setOnCheckedChangeListener(
    	    new RadioGroup.OnCheckedChangeListener() {
    	        public void onCheckedChanged(RadioGroup group, int checkedId) {
    	            // Checking a radio button switches tabs, and the switch fires the tab
    	            // listener; createPlanButton relies on this by checking the second button.
    	            switch(checkedId) {
    	            case R.id.first:
    	                getTabHost().setCurrentTab(0);
    	                break;
    	            case R.id.second:
    	            	getTabHost().setCurrentTab(1);
      	                break;
    	            }
    	        }
    	    }
    	);
    	
    	//Plan setting tab content
    	TabHost.TabSpec PlannSettingTab = this.mTabHost.newTabSpec("tab_set_plan_parameters").setIndicator("", null).setContent(R.id.TabPlannerSetting);
    	//Planns tab content
    	TabHost.TabSpec PlannListTab = this.mTabHost.newTabSpec("tab_plans").setIndicator("", null).setContent(R.id.VerticalPlanns);

    	this.mTabHost.addTab(PlannSettingTab);
    	this.mTabHost.addTab(PlannListTab);
		this.mTabHost.setCurrentTab(0);
		
		//Setting background of each tab of the tabHost
		for (int i=0; i < this.mTabHost.getChildCount(); i++)
		{
			mTabHost.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.tabselector));
		}
		
        dayButton = (Button) mTabHost.findViewById(R.id.plannerDay);
        monthButton = (Button) mTabHost.findViewById(R.id.plannerMonth);
        yearButton = (Button) mTabHost.findViewById(R.id.plannerYear);
        minuteButton = (Button) mTabHost.findViewById(R.id.plannerMinute);
        hourButton = (Button) mTabHost.findViewById(R.id.plannerHour);
        
        Date now = new Date();
        dayButton.setText(DateUtil.formatDate(now.getDate()));
        monthButton.setText(DateUtil.formatMonth(now.getMonth()));
        // Date.getYear counts from 1900 and getMonth from 0, so the year has 1900 added, while the
        // 0-based month goes as is to formatMonth and to DatePicker.init, which also counts months
        // from 0.
        yearButton.setText("" + (now.getYear() + 1900));
        minuteButton.setText(DateUtil.formatDate(now.getMinutes()));
        hourButton.setText(DateUtil.formatDate(now.getHours()));
        
		TextView tv = (TextView)findViewById(R.id.monthInt);
		Integer.parseInt(tv.getText().toString());
		
		date =  new DatePicker(this);
		date.init(now.getYear() + 1900, now.getMonth(), now.getDate(), null);
		
        OnClickTimePickListener timePick = new OnClickTimePickListener(this, hourButton, minuteButton, tp);
        
        OnClickDatePickListener datePick = new OnClickDatePickListener(this, dayButton, monthButton, yearButton, date, tv);

        dayButton.setOnClickListener(datePick);
        monthButton.setOnClickListener(datePick);
        yearButton.setOnClickListener(datePick);
        minuteButton.setOnClickListener(timePick);
        hourButton.setOnClickListener(timePick);
        
        SharedPreferences settings = getSharedPreferences(PREFSNAME, 0);
   		// LastStation holds the names as written in onStop, so "A, B" splits into A and B; an
   		// empty stored string, which is what an empty list produces, leaves both spinners
   		// unclickable.
   		if (settings.contains("LastStation"))
   		{
    		stationCache = settings.getString("LastStation", "Default");
    		if (!(stationCache.length() <= 0))
    		{
    			String[] tempArray = stationCache.split(", ");
    			for (int i = 0; i < tempArray.length; i++)
    			{
    				lastVisitedStations.add(tempArray[i]);
    			}
    			
    			s1.setClickable(true);
    	        s2.setClickable(true);
    		}
       	}

        adapterStart = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lastVisitedStations);
        adapterStart.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s1.setAdapter(adapterStart);
        adapterEnd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lastVisitedStations);
        adapterEnd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s2.setAdapter(adapterEnd);
        
        // Selections are read only when the list has entries, because getSelectedItem gives null
        // on an empty adapter.
        if (s1.isClickable())
        {
        	firstSpinnerData = s1.getSelectedItem().toString();
        	secondSpinnerData = s2.getSelectedItem().toString();
        }
        
		ibNext = (LinearLayout) findViewById(R.id.PlannsNextButton);
		ibPrev = (LinearLayout) findViewById(R.id.PlannsPreviousButton);
		Planns = (ListView) findViewById(R.id.listViewPlanns);
		text=(TextView)findViewById(R.id.PlannsNumberText);
		
		activity = this;
        
		// A list holding only "Default" counts as no history, so the spinner gets an
		// EmptySpinnerAdapter and is disabled; onActivityResult puts the real adapter back once a
		// station is picked.
		if (s1.getCount() == 1 && s1.getAdapter().getItem(0).equals("Default"))
		{
			s1.setAdapter(new EmptySpinnerAdapter());
	        s1.setClickable(false);
		}
		if (s2.getCount() == 1 && s2.getAdapter().getItem(0).equals("Default"))
		{
			s2.setAdapter(new EmptySpinnerAdapter());
	        s2.setClickable(false);
		}
		
		// Java passes pd, bp and adapter by value, so the listener keeps the references they have
		// now; onSaveInstanceState builds a fresh listener with the current ones.
		this.mTabHost.setOnTabChangedListener(new OnTabEventChangedPlanner(Planns, tp, s1, s2, pd, bp, ibPrev, ibNext, text, 
				adapter, date, handler, this, scrollView));
		
		ImageButton startStationSelection = (ImageButton)findViewById(R.id.PlannerMapButtonStartStation);
		startStationSelection.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) 
    		{
    			showDialog(0);
    		}});
		
		ImageButton endStationSelection = (ImageButton)findViewById(R.id.PlannerMapButtonEndStation);
		endStationSelection.setOnClickListener(new View.OnClickListener() 
    	{
    		@Override
    		public void onClick(View v) 
    		{
    			showDialog(1);
    		}});
		
	    Button createPlanButton = (Button) findViewById(R.id.createPlanButton);
	    createPlanButton.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View view) 
	    	{
	    		// Checking the second radio button moves to the plans tab through the group
	    		// listener, so the tab-change handling does the work rather than this click.
	    		RadioButton s = (RadioButton) findViewById(R.id.second);
		        s.setChecked(true);
	    	}
		});
	    
	    // The scroll is posted so it runs after the first layout pass, when the scroll view has a
	    // size.
	    scrollView.post(new Runnable() {
	        public void run() {
	        	scrollView.scrollTo(0, 0);
	        }
	    });
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, 
            Intent data) {
        // Any other result, such as backing out of StationSelection, leaves the spinners and the
        // list unchanged.
        if (resultCode == RESULT_OK) {
            String name = data.getExtras().getString("StationName");
            // A station picked from a spinner's list becomes that spinner's remembered name.
            if (s1.isClickable())
            	firstSpinnerData = s1.getSelectedItem().toString();
            if (s2.isClickable())
            	secondSpinnerData = s2.getSelectedItem().toString();
            
            //This code is necessary to move last selected station to the top of the spinner
            int indexInArray = lastVisitedStations.indexOf(name);
            if (indexInArray != -1)
            {
            	lastVisitedStations.remove(indexInArray);
            }
            lastVisitedStations.add(0, name);
            
            // onStop saves the list only while this turn value is 0, so a fresh pick makes it save
            // again.
            LastCachedAction.getInstance().setTurn(0);
            String button = data.getStringExtra("WhichButton");
                      
            // Both spinners launch StationSelection with request code 0, so the WhichButton extra
            // set in onCreateDialog is the only thing that tells them apart.
            if(button.compareTo("ButtonStart")==0)
            {
                adapterStart.notifyDataSetChanged();
            	// A "Default"-only list left the spinner on the empty adapter.
            	if (s1.getAdapter() != adapterStart)
            		s1.setAdapter(adapterStart);
            	if (!s1.isClickable())
            		s1.setClickable(true);
            	// After the reorder, the picked station is at index 0.
            	firstSpinnerData = lastVisitedStations.get(0);
            }
            if(button.compareTo("ButtonEnd")==0)
            {
            	adapterEnd.notifyDataSetChanged();
            	if (s2.getAdapter() != adapterEnd)
            		s2.setAdapter(adapterEnd);
            	if (!s2.isClickable())
            		s2.setClickable(true);
            	secondSpinnerData = lastVisitedStations.get(0);
            }
            
            // The reorder shifted positions, so each spinner is pointed at its remembered name
            // again; for example, B at 1 in [A, B] is found at 2 after C is added, giving [C, A,
            // B].
            if (s1.isClickable())
            	s1.setSelection(lastVisitedStations.indexOf(firstSpinnerData));
            if (s2.isClickable())
            	s2.setSelection(lastVisitedStations.indexOf(secondSpinnerData));
        }
    }

    @Override
    protected void onStop(){
       super.onStop();
      
       if(LastCachedAction.getInstance().getTurn()==0)
       {
	        SharedPreferences settings = getSharedPreferences(PREFSNAME, 0);
	  		SharedPreferences.Editor editor = settings.edit();
	
	  		// List.toString gives "[A, B]", and cutting the first and last characters leaves "A,
	  		// B", the form onCreate splits on ", "; an empty list gives "".
	  		stationCache = lastVisitedStations.toString();
	  		stationCache = stationCache.substring(1, stationCache.length() - 1);
	  		
	        editor.putString("LastStation", stationCache);
	
	        editor.commit();
       }
    }
	
    /**
     * Created as a field on the main thread and handed to OnTabEventChangedPlanner; each message
     * closes the progress dialog, then shows either the plans or the no-route text.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pd!=null)
			pd.dismiss();
			//Fill the plans tab with the received results
			if (bp.getPlans().size()>0){
				
				TextView errorText = (TextView) findViewById(R.id.errorTextSpot);
				errorText.setVisibility(View.GONE);
				
				TextView plans = (TextView) findViewById(R.id.PlannsNumberText);
				plans.setText(getResources().getText(R.string.planNumber)+" "+bp.getCounter());
				plans.setTextSize(18);
				plans.setTextColor(Color.parseColor("#3D3D3D"));
				
				// The list starts at the plan returned by bp.start(); the previous and next
				// listeners share the same bp, text and ListView, with false for stepping back and
				// true for stepping forward.
				adapter = new CustomPlannerAdapter(s1.getContext(),bp.start().getTrips());
				Planns.setAdapter(adapter);
 				LinearLayout prev = (LinearLayout) findViewById(R.id.PlannsPreviousButton);
 				prev.setOnClickListener(new OnClickEventChangedPlan(activity,bp, text, Planns,false));
 				LinearLayout next = (LinearLayout) findViewById(R.id.PlannsNextButton);
 				next.setOnClickListener(new OnClickEventChangedPlan(activity,bp,text, Planns,true));
 				
 				prev.setBackgroundColor(Color.parseColor("#00000000"));
 				next.setBackgroundColor(Color.parseColor("#00000000"));
 				// With a single plan there is nothing to step to, so both arrow images switch to
 				// their disabled drawables, while the click listeners stay attached.
 				if (bp.getPlans().size()==1) { 
 					ImageView ivp = (ImageView) findViewById(R.id.planButtonImagePrevious);
 					ImageView ivn = (ImageView) findViewById(R.id.planButtonImageNext);
 					ivp.setImageResource(R.drawable.back_button_disabled);
 					ivn.setImageResource(R.drawable.next_button_disable);
 				}
 				
 				prev.setVisibility(View.VISIBLE);
 				next.setVisibility(View.VISIBLE);
			}
			else
			{
				TextView txt = (TextView) findViewById(R.id.errorTextSpot);
				txt.setVisibility(View.VISIBLE);
				txt.setText(getResources().getText(R.string.errorMsgNoRoute));
			}
		}
	};
	
	public void setBp(BusPlans bp){
		this.bp = bp;
	}

	public void dialogShow(){
		// A still-showing dialog is closed before pd is overwritten, so only one progress dialog
		// is open at a time.
		if (pd!= null &&pd.isShowing())
			pd.dismiss();
		
		// Indeterminate and not cancelable, so it stays until the handler or onSaveInstanceState
		// dismisses it.
		pd = ProgressDialog.show(this,"",getResources().getText(R.string.loading), true,false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  // The progress dialog is closed before saving, while the activity's window is still in
	  // place.
	  if(this.pd!=null)
		  this.pd.dismiss();
	
     // The listener is rebuilt so it carries the current pd, bp and adapter, and tab 0 is selected
     // before saving.
     this.mTabHost.setOnTabChangedListener(new OnTabEventChangedPlanner(Planns, tp, s1, s2, pd, bp, ibPrev, ibNext, text, 
				adapter, date, handler, this, scrollView));
	  this.mTabHost.setCurrentTab(0);
	  
      String hour = hourButton.getText().toString();
      String minutes = minuteButton.getText().toString();
      
      savedInstanceState.putInt("S1", s1.getSelectedItemPosition());
      savedInstanceState.putInt("S2", s2.getSelectedItemPosition());
      // Integer.parseInt needs the button text to be a plain number such as "07"; any other text
      // throws NumberFormatException.
      savedInstanceState.putInt("Hour", Integer.parseInt(hour));
      savedInstanceState.putInt("Minute", Integer.parseInt(minutes));
      // Day, month and year come from the picked date that the buttons show.
      savedInstanceState.putInt("Day", date.getDayOfMonth());
      savedInstanceState.putInt("Month", date.getMonth());
      savedInstanceState.putInt("Year", date.getYear());


	  super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	   super.onRestoreInstanceState(savedInstanceState); 
	   
	   // onRestoreInstanceState runs after onCreate, so the spinners, adapters and date picker
	   // already exist.
	   s1.setSelection(savedInstanceState.getInt("S1"));
	   adapterStart.notifyDataSetChanged();
	   s2.setSelection(savedInstanceState.getInt("S2"));
	   adapterEnd.notifyDataSetChanged();
	   
	   // String.valueOf adds no padding, so a saved 7 shows as "7".
	   hourButton.setText(String.valueOf(savedInstanceState.getInt("Hour")));
	   minuteButton.setText(String.valueOf(savedInstanceState.getInt("Minute")));
	   
	   yearButton.setText(String.valueOf(savedInstanceState.getInt("Year")));
	   dayButton.setText(String.valueOf(savedInstanceState.getInt("Day")));
	   date.init(savedInstanceState.getInt("Year"), savedInstanceState.getInt("Month"), savedInstanceState.getInt("Day"), null);
	   
	   String month = "";
       // Months are 0-based, like Calendar's constants: a saved 2 matches MARCH and shows "Mar",
       // and a value outside 0 to 11 leaves the button empty.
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
	}
	
	@Override 
	protected Dialog onCreateDialog(int id) 
	{ 
	Dialog dialog;
	// A final copy of id lets the click listeners below capture it.
	final int idf = id ;
	// Ids 0 and 1 come from the start and end buttons. Any id up to 2 gets this dialog, and every
	// id other than 0 takes the end-station title and the ButtonEnd path; larger ids get null.
	if (id <= 2)
		{
		  dialog = new Dialog(this); 
		  dialog.setContentView(R.layout.selection_dialog); 
		  if (id == 0)
			  dialog.setTitle("Одбери почетна станица"); 
		  else
			  dialog.setTitle("Одбери крајна станица");
	    LinearLayout llMap = (LinearLayout)dialog.findViewById(R.id.dialogMap);
        llMap.setOnClickListener(new View.OnClickListener()  
        {
        	public void onClick(View v) 
        	{
                if(idf==0)
                {
                	Intent intent = new Intent(Planner.this, StationSelection.class);
                    intent.putExtra("WhichButton","ButtonStart");      	           
               		startActivityForResult(intent,0);
                }
                else
                {
           	    	Intent intent = new Intent(Planner.this, StationSelection.class);
                    intent.putExtra("WhichButton","ButtonEnd");      	           
               		startActivityForResult(intent,0);    	
           	   	}
                // dismissDialog keeps the activity's managed-dialog record in step, so a later
                // showDialog with the same id shows this dialog again.
                dismissDialog(idf);
              }
        }); 
        LinearLayout llFav = (LinearLayout)dialog.findViewById(R.id.dialogFav);
        llFav.setOnClickListener(new View.OnClickListener()  
        {
        	public void onClick(View v) 
        	{
                // performClick opens the chosen spinner's dropdown of recently used stations.
                if(idf==0)		s1.performClick();
                else			s2.performClick();
                dismissDialog(idf);
              }
        }); 
		}
	else
		{
		  dialog = null; 
		}
        
	 return dialog; }
	
}
