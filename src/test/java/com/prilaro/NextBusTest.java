/*
 * Tests the NextBus screen through the main menu, using PlannerTest's helpers to pick the station
 * and time through the real dialogs. Station and Line are also checked directly against the
 * resource timetable on a fixed Monday.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import dataModel.BusDate;
import dataModel.BusTime;
import dataModel.Line;
import dataModel.Station;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.StaticData;

@RunWith(RobolectricTestRunner.class)
public class NextBusTest {
	/**
	 * The Date constructor counts years from 1900 and months from 0.
	 */
	private static final Date MONDAY = new Date(126, 11, 14);

	@Before
	public void loadBusData() throws Exception {
		AppTestSupport.loadResourceData();
	}

	private static NextBus openFromMainMenu() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.NextBusButton).performClick();
		Intent toNextBus = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(NextBus.class, toNextBus).setup().get();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void listsTheComingBusesAtThePickedStation() {
		NextBus screen = openFromMainMenu();
		// dialogNext opens the choice dialog, and the helper feeds RESULT_OK with the name into
		// onActivityResult.
		PlannerTest.pickStation(screen, R.id.dialogNext, "0 Центар");
		PlannerTest.pickTime(screen, R.id.nextBusHour, 8, 0);
		// The click checks the radio button, which selects tab 1 and fires the tab listener that
		// fills the list.
		screen.findViewById(R.id.viewNextBussesButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) screen.findViewById(R.id.listViewNextBusses);
		View first = list.getAdapter().getView(0, null, list);
		TextView title = (TextView) first.findViewById(R.id.nextBusResultMain);
		// The line name "2-Центар" is shown in two views: "2" in the title and "Центар" in the
		// next sibling.
		assertEquals("2", text(title).trim());
		assertEquals("Центар", text(((ViewGroup) title.getParent()).getChildAt(1)));

		// The tab reads today's timetable; row k of line 2-Центар starts at 5:00 + k minutes,
		// then every 30 minutes.
		int k = new BusDate(new Date()).getIndex();
		// Only buses strictly after 8:00 count. With k = 0 the 8:00 bus is excluded and 8:30 comes
		// first; with k = 3 the first is 8:03.
		assertEquals((k == 0) ? "8:30" : "8:0" + k, timeOf(first));
		// BusTime counts seconds, so 8:00 is 28800. Each row must be strictly later than the one
		// before, which proves the rows are sorted and all after 8:00.
		int previous = 8 * 3600;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			int time = new BusTime(timeOf(list.getAdapter().getView(i, null, list))).getTime();
			assertTrue(time > previous);
			previous = time;
		}
	}

	private static String timeOf(View row) {
		// This path follows the nesting of a CustomNextBusView row, so changing that layout breaks
		// it.
		ViewGroup root = (ViewGroup) ((ViewGroup) row).getChildAt(0);
		ViewGroup time = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
		return text(time.getChildAt(0)).trim();
	}

	@Test
	public void showsAnErrorRowWithNoStationChosen() {
		NextBus screen = openFromMainMenu();
		screen.findViewById(R.id.viewNextBussesButton).performClick();
		ListView list = (ListView) screen.findViewById(R.id.listViewNextBusses);
		// With no station chosen, the list holds one item: the error message itself.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(screen.getString(R.string.errorMsgNoStationSelected), list.getAdapter().getItem(0));
	}

	@Test
	public void nextBusesComeAfterTheTimeSortedAndRunOut() {
		Station center = StaticData.getInstance().getBusStations().getStation(0);
		ArrayList<String> coming = center.getNextBuses(new BusTime("8:00"), MONDAY);
		// Ten buses from 7:40 on, less the one at 8:00 itself.
		assertEquals(9, coming.size());
		assertTrue(coming.get(0).startsWith("8:30 "));
		assertTrue(coming.get(8).startsWith("12:30 "));

		Line line = StaticData.getInstance().getBusLines().getLine("2-Центар");
		// 8 × 3600 + 30 × 60 = 30600, the 8:30 bus.
		assertEquals(8 * 3600 + 30 * 60, center.getNextBus(new BusTime("8:00"), MONDAY, line).getTime().getTime());
		// The result is null when the line has no later bus that day.
		assertNull(center.getNextBus(new BusTime("23:59"), MONDAY, line));

		// 4 Ново Лисиче starts the second direction, whose buses leave 5 minutes later.
		assertEquals(new BusTime("5:05").getTime(), line.getBusTimes(4, new BusTime("4:00"), MONDAY).get(0).getTime());
		// 3 Аеродром is reached on the first direction from 0: legs of 60 s and 160 s at
		// traffic 0.2 x 0.55 (Monday before 6:00), plus 15 s each.
		assertEquals(5 * 3600 + 60 + 6 + 15 + 160 + 17 + 15, line.getBusTimes(3, new BusTime("4:00"), MONDAY).get(0).getTime());
	}
}
