/*
 * Robolectric tests of the schedule screen and the date rules behind it. The first test reaches
 * Schedule the way a user does, from a main-menu click, then picks a line and a date and reads the
 * departure lists of both directions. It ends by following a tab head to the station map. Other
 * tests check that a restored screen labels the saved month, that BusDate picks a timetable row by
 * season, weekday and holiday, and that a line without stations puts a notice before its padded
 * times.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.pelrevan.prilaro.R;

import dataModel.BusDate;
import dataModel.Line;

import deserializers.BusLinesDeserializer;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	@Before
	public void loadBusData() throws Exception {
		// Runs before every test, so each one reads departures from the shipped resource timetable
		// rather than from data an earlier test changed.
		AppTestSupport.loadResourceData();
	}

	/**
	 * Casts to TextView, so it also reads Buttons such as scheduleMonth; any other view type
	 * throws ClassCastException.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void listsALinesDeparturesFromBothEndsForTheChosenDate() throws Exception {
		// The menu click only records an intent; getNextStartedActivity pops it, and Schedule is
		// built from that intent as real navigation would build it.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.ScheduleButton).performClick();
		Schedule screen = Robolectric.buildActivity(Schedule.class, shadowOf(menu).getNextStartedActivity()).setup().get();

		((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
		// Saturday 12 December 2026: winter Saturday, timetable row 1.
		PlannerTest.pickDate(screen, R.id.scheduleDay, 2026, 11, 12);
		// The month argument 11 is zero-based, so it means December and the label reads "Dec".
		assertEquals("Dec", text(screen.findViewById(R.id.scheduleMonth)));

		screen.findViewById(R.id.firstStationsTimesButton).performClick();
		// Runs work the click posted to the main looper before the list adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView first = (ListView) screen.findViewById(R.id.listViewStartStation);
		View firstHead = screen.findViewById(R.id.sheduleSecondTabHead);
		// The head of the first list's tab names the station the first direction starts from.
		assertEquals("од  Плоштад Македонија", text(firstHead.findViewById(R.id.sheduleTabStation)));
		// Line 5, row 1: first direction from 5:11 every 30 minutes, 38 departures.
		assertEquals(38, first.getAdapter().getCount());
		// Each entry is the time with two leading spaces; 38 departures 30 minutes apart run from
		// 5:11 to 5:11 + 37 × 30 min = 23:41.
		assertEquals("  5:11", first.getAdapter().getItem(0));
		assertEquals("  23:41", first.getAdapter().getItem(37));

		screen.findViewById(R.id.secondStationsTimesButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView second = (ListView) screen.findViewById(R.id.listViewEndStation);
		assertEquals("од  Влае", text(screen.findViewById(R.id.sheduleThirdTabHead).findViewById(R.id.sheduleTabStation)));
		// The second direction, from the other end, starts five minutes later than the first.
		assertEquals("  5:16", second.getAdapter().getItem(0));

		// Clicking the tab head starts StationLocationMap; the intent is popped so the map can be
		// built from it.
		firstHead.performClick();
		Intent toMap = shadowOf((Activity) screen).getNextStartedActivity();
		assertEquals(StationLocationMap.class.getName(), toMap.getComponent().getClassName());
		ActivityController<StationLocationMap> map = Robolectric.buildActivity(StationLocationMap.class, toMap).setup();
		GeoPoint center = ((MapView) map.get().findViewById(R.id.mapviewstanici)).getMapCenter();
		// The centre is in microdegrees, 41.9917 and 21.446 degrees.
		assertEquals(41991700, center.getLatitudeE6());
		assertEquals(21446000, center.getLongitudeE6());
		map.pause();
	}

	@Test
	public void restoreLabelsTheMonthThatWasSaved() {
		// The first activity only supplies a bundle filled the way a running screen fills it.
		ActivityController<Schedule> first = Robolectric.buildActivity(Schedule.class).setup();
		Bundle saved = new Bundle();
		first.saveInstanceState(saved);
		// Overwrites the saved month with April, so "Apr" can only come from the bundle and not
		// from today's date.
		saved.putInt("Month", Calendar.APRIL);
		// The second activity gets the bundle both in create and in restoreInstanceState,
		// following the normal lifecycle order.
		Schedule restored = Robolectric.buildActivity(Schedule.class).create(saved).start()
				.restoreInstanceState(saved).resume().visible().get();
		assertEquals("Apr", ((Button) restored.findViewById(R.id.scheduleMonth)).getText().toString());
	}

	@Test
	public void timetableIndexFollowsSeasonWeekdayAndHolidays() {
		// java.util.Date counts years from 1900 and months from 0, so (126, 11, 14) is 14 December
		// 2026.
		assertEquals(0, new BusDate(new Date(126, 11, 14)).getIndex()); // winter Monday
		assertEquals(1, new BusDate(new Date(126, 11, 12)).getIndex()); // winter Saturday
		// A holiday selects row 2 even though it falls on a weekday.
		assertEquals(2, new BusDate(new Date(126, 11, 8)).getIndex()); // 8 December, a Tuesday
		assertEquals(2, new BusDate(new Date(115, 3, 13)).getIndex()); // 13 April 2015, a Monday
		assertEquals(9, new BusDate(new Date(127, 0, 13)).getIndex()); // reduced winter Wednesday
		assertEquals(3, new BusDate(new Date(126, 5, 15)).getIndex()); // summer Monday
		assertEquals(6, new BusDate(new Date(126, 6, 15)).getIndex()); // reduced summer Wednesday
	}

	@Test
	public void departuresArePaddedAndALineWithoutStationsSaysSo() {
		Context context = RuntimeEnvironment.getApplication();
		// Fields are split by ';': name, the two station lists, the direction time, then rows of
		// start times for each direction, each group closed by '#'. Both station lists are empty
		// here.
		Line bare = new BusLinesDeserializer().deserialize("X;[];[];0:10;[7:05, 8:30];#;[9:00];#;").getBusLines().get(0);
		// On Monday 14 December row 0 is chosen; the missing stations add the noStationDataFirst
		// string ahead of the padded times.
		assertEquals(Arrays.asList(context.getString(R.string.noStationDataFirst), "  7:05", "  8:30"),
				bare.getByDateFirstTimes(new Date(126, 11, 14), context));
	}
}
