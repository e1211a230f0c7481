/*
 * Robolectric tests of journey planning on the shipped station and line data, which is loaded
 * before each test. getPlan is tried for a direct line, a short walk to another station, a single
 * change and a pair with no route. BusPlans is checked for sorting by arrival, for circular paging
 * and for skipping equal plans. The remaining tests cover leg times with traffic slots by weekday,
 * and a ride whose stations lie on different directions.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilaro.AppTestSupport;

import dataModel.BusPlans;
import dataModel.BusStations;
import dataModel.BusTime;
import dataModel.Line;
import dataModel.Plan;
import dataModel.Trip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The planning rules on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class PlannerRulesTest {
	/**
	 * Using Date's year-1900 and zero-based month, these are Monday 14 and Sunday 13 December
	 * 2026.
	 */
	private static final Date MONDAY = new Date(126, 11, 14);
	private static final Date SUNDAY = new Date(126, 11, 13);
	private BusStations stations;

	@Before
	public void loadBusData() throws Exception {
		AppTestSupport.loadResourceData();
		stations = StaticData.getInstance().getBusStations();
	}

	private BusPlans plan(int from, int to) {
		// Every plan here starts at 8:00 on the Monday.
		return PlannerUtil.getInstance().getPlan(stations.getStation(from), stations.getStation(to), new BusTime("8:00"), MONDAY);
	}

	private Trip trip(int from, int to, String line, String start) {
		// The line is looked up by name in the shared data.
		return new Trip(new BusTime(start), from, to, StaticData.getInstance().getBusLines().getLine(line), MONDAY);
	}

	@Test
	public void planTakesADirectLineThenAWalkThenOneChange() {
		BusPlans direct = plan(0, 4);
		assertEquals(1, direct.getPlans().size());
		assertEquals("2-Центар", direct.start().getTrips().get(0).getLine().getName());

		// 7 Влае is on line 5 only; 1 Плоштад, 74 m from 0 Центар, is on it.
		Trip walk = plan(0, 7).start().getTrips().get(0);
		// The trip boards at station 1, not 0, so the plan includes a walk.
		assertEquals(1, walk.getFirstStation().getID());
		assertEquals(7, walk.getSecondStation().getID());
		assertEquals("5", walk.getLine().getName());

		// 3 and 9 share no line: line 2-Центар to 4, then line 7.
		Plan change = plan(3, 9).start();
		assertEquals(2, change.getTrips().size());
		assertEquals(4, change.getTrips().get(0).getSecondStation().getID());
		assertEquals("7", change.getTrips().get(1).getLine().getName());
		// The second leg may not leave before the first one arrives.
		assertTrue(change.getTrips().get(1).getStartTime().compareTo(change.getTrips().get(0).getEndTime()) >= 0);

		// 7 and 9: no common line, nothing within 200 m, no station that one change joins.
		assertTrue(plan(7, 9).getPlans().isEmpty());
	}

	@Test
	public void busPlansSortByArrivalAndPageInACircle() {
		BusPlans plans = new BusPlans();
		Trip late = trip(0, 4, "2-Центар", "9:00");
		Trip early = trip(0, 2, "2-Центар", "8:00");
		Trip middle = trip(1, 5, "5", "8:30");
		// Plans are added out of order; start() returns the earliest arrival and sets the counter
		// to 1.
		plans.addDirectPlan(late);
		plans.addDirectPlan(early);
		plans.addDirectPlan(middle);

		assertSame(early, plans.start().getTrips().get(0));
		assertEquals(1, plans.getCounter());
		assertSame(middle, plans.next().getTrips().get(0));
		assertSame(late, plans.next().getTrips().get(0));
		// next() past the last plan wraps to the first, and previous() from the first wraps to the
		// last with the counter at 3.
		assertSame(early, plans.next().getTrips().get(0));
		assertSame(late, plans.previous().getTrips().get(0));
		assertEquals(3, plans.getCounter());
	}

	@Test
	public void plansAreEqualBySameTimesAndLinesAndAddedOnce() {
		Plan first = new Plan();
		first.addTrip(trip(0, 4, "2-Центар", "8:30"));
		Plan same = new Plan();
		// The upper-case name still finds the same line, so both plans hold equal trips and are
		// equal.
		same.addTrip(trip(0, 4, "2-ЦЕНТАР", "8:30"));
		Plan later = new Plan();
		later.addTrip(trip(0, 4, "2-Центар", "9:00"));

		assertTrue(first.equals(same));
		assertFalse(first.equals(later));
		assertEquals(0, first.compareTo(same));
		// compareTo returns exactly -1 and 1 here, by start time.
		assertEquals(-1, first.compareTo(later));
		assertEquals(1, later.compareTo(first));

		BusPlans plans = new BusPlans();
		plans.addPlan(first);
		plans.addPlan(later);
		// The plan equal to one already held is not added, and the first one keeps index 0.
		plans.addPlan(same);
		assertEquals(2, plans.getPlans().size());
		assertSame(first, plans.getPlans().get(0));
	}

	@Test
	public void legTimeAddsTrafficOfTheSlotAndWeekday() {
		// 60 s base; Monday 6:00-9:00 index 1.0 x 2.75, Sunday 0.3 x 2.75; 15 s waiting.
		assertEquals(60 + 33 + 15, stations.getStation(0).getTimeToStation(new BusTime("8:30"), 2, MONDAY).getTime());
		// The same leg on Sunday gets 9 traffic seconds instead of 33, because Sunday's slot at
		// 8:30 has a lower index.
		assertEquals(60 + 9 + 15, stations.getStation(0).getTimeToStation(new BusTime("8:30"), 2, SUNDAY).getTime());

		TimeUtil traffic = TimeUtil.getInstance();
		assertEquals(1.0 * 2.75, traffic.getTrafficIndex(new BusTime("8:30"), MONDAY), 1e-9);
		// 9:30 falls in the next Monday slot, index 0.6.
		assertEquals(0.6 * 2.75, traffic.getTrafficIndex(new BusTime("9:30"), MONDAY), 1e-9);
		assertEquals(0.3 * 2.75, traffic.getTrafficIndex(new BusTime("23:00"), MONDAY), 1e-9);
		assertEquals(0.3 * 2.75, traffic.getTrafficIndex(new BusTime("8:30"), SUNDAY), 1e-9);
		// A slot starts at its own time: 0:00 and 6:00 read their own slots.
		assertEquals(0.2 * 2.75, traffic.getTrafficIndex(new BusTime("0:00"), MONDAY), 1e-9);
		assertEquals(1.0 * 2.75, traffic.getTrafficIndex(new BusTime("6:00"), MONDAY), 1e-9);
		// Before the first slot of a day that starts at 6:00 is the night slot from 22:00.
		traffic = TimeUtil.getInstance("6:00,22:00", "1.0,0.4#1.0,0.4#1.0,0.4#1.0,0.4#1.0,0.4#1.0,0.4#1.0,0.4");
		// 5:00 comes before the first slot at 6:00, so it reads the slot that began at 22:00,
		// index 0.4.
		assertEquals(0.4 * 2.75, traffic.getTrafficIndex(new BusTime("5:00"), MONDAY), 1e-9);
	}

	@Test
	public void aRideFromAStationOffTheChosenDirectionTakesNoTime() {
		// 1 Плоштад is only on the second direction, 8 Лисиче only on the first.
		Line line = new Line("x");
		// The boarding station lies only on the second direction and the alighting one only on the
		// first.
		line.setFirstDirectionStations(new ArrayList<Integer>(Arrays.asList(4, 8)));
		line.setSecondDirectionStations(new ArrayList<Integer>(Arrays.asList(1, 5)));
		// The arrival equals the 8:00 start, so no ride time is added.
		assertEquals(new BusTime("8:00").getTime(), line.getBusArrivalTime(1, 8, new BusTime("8:00"), MONDAY).getTime());
	}
}
