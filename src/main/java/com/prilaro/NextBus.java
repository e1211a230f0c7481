/*
 * Shows the coming buses at one station: the first tab picks the station and time, and
 * OnTabEventChangedNextBus fills the list on the second tab when the tab changes. Recently picked
 * stations live in lastVisitedStations, which backs the spinner. That list is read from the
 * "LastStation" preference in onCreate and reordered in onActivityResult when StationSelection
 * returns. It is written back in onStop, but only while LastCachedAction's turn is 0. The radio
 * group and the view button both lead to tab 1, and that tab change triggers the listener.
 */
package com.prilaro;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TimePicker;

import com.pelrevan.prilaro.R;

import java.util.ArrayList;
import java.util.Date;

import listeners.OnClickTimePickListener;
import listeners.OnTabEventChangedNextBus;

import utils.DateUtil;
import utils.EmptySpinnerAdapter;
import utils.LastCachedAction;
import utils.StaticData;

/**
 * The coming buses at one station: the station and time on the first tab, the list on the second.
 */
public class NextBus extends TabActivity
{
	public static final String PREFSNAME = "MyPrefsFile";
	private TabHost mTabHost;
	private Spinner s1;
	private ArrayAdapter<String> adapterStations;
	/**
	 * Backs adapterStations directly. After each pick, the most recent station is at index 0.
	 */
	private ArrayList<String> lastVisitedStations;
	private TimePicker tp;

	public void onCreate(Bundle savedInstanceState)
	{
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.next_bus);

		// The picker is not in the layout; it holds the chosen time for the tab listener.
		tp = new TimePicker(this);
		ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollViewNextBus);
		this.mTabHost = this.getTabHost();

		s1 = (Spinner) findViewById(R.id.spinnerStations);
		s1.setClickable(false);
		lastVisitedStations = new ArrayList<String>();
		SharedPreferences settings = getSharedPreferences(PREFSNAME, 0);
		// An empty preference means no history, so the spinner keeps its empty list and stays
		// unclickable.
		String stationCache = settings.getString("LastStation", "");
		if (stationCache.length() > 0)
		{
			// Splitting on ", " undoes onStop's format: for example "[A, B]" is stored as "A, B"
			// and read back as A and B. A name that itself contains ", " would come back as two
			// entries.
			for (String station : stationCache.split(", "))
			{
				lastVisitedStations.add(station);
			}
			s1.setClickable(true);
		}
		adapterStations = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lastVisitedStations);
		adapterStations.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapterStations);
		// A cache holding only "Default" counts as no history. The spinner then shows nothing
		// until onActivityResult puts adapterStations back.
		if (s1.getCount() == 1 && s1.getAdapter().getItem(0).equals("Default"))
		{
			s1.setAdapter(new EmptySpinnerAdapter());
			s1.setClickable(false);
		}

		// Both buttons open dialog 0, the map-or-recent choice built in onCreateDialog.
		View.OnClickListener pickStation = new View.OnClickListener() {
			public void onClick(View view) {
				showDialog(0);
			}
		};
		findViewById(R.id.dialogNext).setOnClickListener(pickStation);
		findViewById(R.id.MapButton).setOnClickListener(pickStation);

		Button hourButton = (Button) findViewById(R.id.nextBusHour);
		Button minuteButton = (Button) findViewById(R.id.nextBusMinute);
		Date now = new Date();
		// The buttons start at the current local time, padded by formatDate; for example, 8:05
		// gives "08" and "05".
		hourButton.setText(DateUtil.formatDate(now.getHours()));
		minuteButton.setText(DateUtil.formatDate(now.getMinutes()));
		// One listener serves both buttons. It updates tp, which the tab listener also reads.
		OnClickTimePickListener timePick = new OnClickTimePickListener(this, hourButton, minuteButton, tp);
		hourButton.setOnClickListener(timePick);
		minuteButton.setOnClickListener(timePick);

		RadioGroup rg = (RadioGroup) findViewById(R.id.nextstates);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the nextsecond radio button shows the results tab; any other checked id
				// returns to tab 0.
				getTabHost().setCurrentTab(checkedId == R.id.nextsecond ? 1 : 0);
			}
		});

		// Tab order matters: index 0 is the form and index 1 the results, as the setCurrentTab
		// calls assume.
		this.mTabHost.addTab(this.mTabHost.newTabSpec("tab_next_bus_station").setIndicator("", null).setContent(R.id.TabNextBus));
		this.mTabHost.addTab(this.mTabHost.newTabSpec("tab_next_busses").setIndicator("", null).setContent(R.id.nextBusResult));
		this.mTabHost.setCurrentTab(0);
		// The listener is attached after the tabs exist and tab 0 is current, so building the tabs
		// cannot trigger a search.
		this.mTabHost.setOnTabChangedListener(new OnTabEventChangedNextBus((ListView) findViewById(R.id.listViewNextBusses),
				StaticData.getInstance().getBusStations(), tp, s1, scrollView, this));

		// The button switches tabs only indirectly: checking the radio button fires the change
		// listener above, which selects tab 1, which in turn fires the tab listener.
		findViewById(R.id.viewNextBussesButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((RadioButton) findViewById(R.id.nextsecond)).setChecked(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or other results leave the list and the spinner unchanged; data is only read
		// on RESULT_OK.
		if (resultCode == RESULT_OK) {
			// The picked station moves to the top of the recent list and is selected.
			String name = data.getExtras().getString("StationName");
			// Removing the name first keeps each station once; without it, a repeated pick would
			// appear twice.
			lastVisitedStations.remove(name);
			lastVisitedStations.add(0, name);
			// Setting turn 0 is the condition onStop checks, so the reordered list gets saved.
			LastCachedAction.getInstance().setTurn(0);
			// This restores the real adapter if the empty one was in place.
			if (s1.getAdapter() != adapterStations)
				s1.setAdapter(adapterStations);
			adapterStations.notifyDataSetChanged();
			s1.setClickable(true);
			// Index 0 is the station just picked.
			s1.setSelection(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (LastCachedAction.getInstance().getTurn() == 0)
		{
			// toString gives "[A, B]", and the substring drops the brackets. An empty list gives
			// "[]", which becomes "".
			String stationCache = lastVisitedStations.toString();
			stationCache = stationCache.substring(1, stationCache.length() - 1);
			SharedPreferences.Editor editor = getSharedPreferences(PREFSNAME, 0).edit();
			editor.putString("LastStation", stationCache);
			// commit writes synchronously, so the list is stored before onStop returns.
			editor.commit();
		}
	}

	/**
	 * The id is not consulted, so every id builds the same station-choice dialog. Because Activity
	 * reuses a created dialog for the same id, the listeners below keep acting on this one
	 * instance.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.selection_dialog);
		dialog.setTitle(R.string.pickStation);
		LinearLayout llMap = (LinearLayout) dialog.findViewById(R.id.dialogMap);
		llMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the only startActivityForResult here, so onActivityResult does not need
				// to check the request code.
				startActivityForResult(new Intent(NextBus.this, StationSelection.class), 0);
				dialog.dismiss();
			}
		});
		LinearLayout llFav = (LinearLayout) dialog.findViewById(R.id.dialogFav);
		llFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				s1.performClick();
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
