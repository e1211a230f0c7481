/*
 * Help screen: a spinner lists five topic titles, and HelpOnItemSelectedListener fills the title,
 * text, icon and scroll views for the chosen position. Extending Main gives this screen the shared
 * options menu.
 */
package com.prilaro;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import listeners.HelpOnItemSelectedListener;

public class Help extends Main {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		// The order must match the positions that HelpOnItemSelectedListener switches on.
		String[] topics = { getString(R.string.app_name), getString(R.string.planner_help_title),
				getString(R.string.next_bus_help_title), getString(R.string.schedule_help_title),
				getString(R.string.stations_help_title) };
		// simple_spinner_item lays out the closed spinner, and the drop-down resource set next
		// lays out the open list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, topics);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner spinner = (Spinner) findViewById(R.id.spinnerHelp);
		spinner.setAdapter(adapter);
		// The views are looked up only after setContentView, because findViewById returns null
		// before the layout is inflated.
		spinner.setOnItemSelectedListener(new HelpOnItemSelectedListener((TextView) findViewById(R.id.HelpTitle),
				(TextView) findViewById(R.id.HelpText), this, (ImageView) findViewById(R.id.HelpItemIcon),
				(ScrollView) findViewById(R.id.ScrollViewHelp)));
	}
}
