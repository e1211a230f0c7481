/*
 * Start screen. Four buttons each open one screen through openOnClick, and a WebView banner is
 * loaded with OpenXWebView as its client. The options menu comes from Main.
 */
package com.prilaro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelrevan.prilaro.R;

import utils.OpenXWebView;

public class MainMenu extends Main {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);

		openOnClick(R.id.PlannerButton, Planner.class);
		openOnClick(R.id.NextBusButton, NextBus.class);
		openOnClick(R.id.ScheduleButton, Schedule.class);
		openOnClick(R.id.StationButton, StationsMap.class);

		// The banner's links are routed by OpenXWebView: ad-host links stay in the banner.
		WebView advert = (WebView) findViewById(R.id.advert);
		// The client is set before loadUrl, so that links on the first page loaded are routed
		// through it as well.
		advert.setWebViewClient(new OpenXWebView());
		advert.loadUrl("http://ads.banner.example/www/delivery/afr.php?zoneid=64");
	}

	/**
	 * The target class is captured as a final variable. The screen is started from MainMenu.this,
	 * because inside the anonymous listener `this` is the listener.
	 */
	private void openOnClick(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(MainMenu.this, screen));
			}
		});
	}
}
