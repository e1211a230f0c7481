/*
 * Robolectric test of the app's start, from the launcher activity through both splash screens to
 * the main menu, with the shared bus data cleared first so it must be loaded from resources. After
 * the start it checks the loaded stations and lines, and the version and line data written to
 * DataStorage.txt. Then each main-menu button is clicked in turn and the activity it opens is
 * checked.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pelrevan.prilaro.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.StaticData;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherReachesMainMenuThroughBothSplashScreensWithResourceData() throws Exception {
		// Clears the bus data an earlier test may have left, so the splash screens must load it
		// again.
		AppTestSupport.forgetBusData();
		// The package's launch intent must resolve to SplashScreenCodeWell, so that screen is the
		// launcher entry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pelrevan.prilaro");
		assertEquals(SplashScreenCodeWell.class.getName(), launch.getComponent().getClassName());

		SplashScreenCodeWell codeWell = Robolectric.buildActivity(SplashScreenCodeWell.class, launch).setup().get();
		// Waits, up to the given limit, for the splash to start its next activity; the second
		// splash gets a longer limit.
		Intent toSplash = AppTestSupport.awaitStartedActivity(codeWell, 5000);
		assertEquals(SplashScreen.class.getName(), toSplash.getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, toSplash).setup().get();
		Intent toMenu = AppTestSupport.awaitStartedActivity(splash, 15000);
		assertEquals(MainMenu.class.getName(), toMenu.getComponent().getClassName());

		assertEquals(10, StaticData.getInstance().getBusStations().getArrayOfStations().size());
		assertEquals("0 Центар", StaticData.getInstance().getBusStations().getStation(0).getName());
		assertEquals(Arrays.asList("2-Центар", "5", "7"), StaticData.getInstance().getBusLines().getListOfLineNames());
		// DataStorage.txt holds the version on its first line and the bus-line string on its
		// second, copied from resources.
		BufferedReader stored = new BufferedReader(new InputStreamReader(splash.openFileInput("DataStorage.txt")));
		assertEquals(splash.getString(R.string.version), stored.readLine());
		assertEquals(splash.getString(R.string.buslines), stored.readLine());
		stored.close();

		MainMenu menu = Robolectric.buildActivity(MainMenu.class, toMenu).setup().get();
		int[] buttons = { R.id.PlannerButton, R.id.NextBusButton, R.id.ScheduleButton, R.id.StationButton };
		Class<?>[] screens = { Planner.class, NextBus.class, Schedule.class, StationsMap.class };
		// buttons[i] pairs with screens[i], and each click's intent is popped before the next one,
		// so the two arrays must stay in the same order.
		for (int i = 0; i < buttons.length; i++) {
			View button = menu.findViewById(buttons[i]);
			button.performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
