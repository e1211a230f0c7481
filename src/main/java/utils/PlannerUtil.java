/*
 * Plans bus trips between two stations using the line and station data held by StaticData, which
 * must be loaded before any method here runs. getPlan first looks for lines serving both stations
 * and builds direct trips through getDirectTrips, which picks the boarding and alighting stops
 * with fixStations and asks the boarding stop for its next bus. Failing that, it tries nearby
 * stations and then one-transfer plans through stations found by getInteresectingStations2,
 * chaining each second leg from the first leg's arrival time.
 */
package utils;

import android.util.Log;

import dataModel.BusPlans;
import dataModel.BusTime;
import dataModel.Line;
import dataModel.Link;
import dataModel.NextBus;
import dataModel.Plan;
import dataModel.Station;
import dataModel.Trip;

import java.util.ArrayList;
import java.util.Date;

/**
 * PlannerUtil helps decide which planning algorithm should be used for the
 * given start and end point Uses Singleton Design Pattern
 * 
 * 
 */
public class PlannerUtil {
	private static PlannerUtil instance = null;

	private PlannerUtil() {
	};

	public static synchronized PlannerUtil getInstance() {
		if (instance == null) {
			instance = new PlannerUtil();
		}
		return instance;
	}

	/**
	 * Gathers the distinct line names on all links of each station and returns the lines found at
	 * both, in the order they were met for last; an empty list means no shared line.
	 */
	public ArrayList<Line> getIntersectingLines(Station first, Station last) {
		ArrayList<Line> result = new ArrayList<Line>();
		ArrayList<String> firstLines = new ArrayList<String>();
		ArrayList<String> secondLines = new ArrayList<String>();
		for (Link link : first.getLinks()) {
			ArrayList<String> temp = link.getBusLineNames();
			for (String string : temp) {
				if (!firstLines.contains(string)) {
					firstLines.add(string);
				}
			}
		}
		for (Link link : last.getLinks()) {
			ArrayList<String> temp = link.getBusLineNames();
			for (String string : temp) {
				if (!secondLines.contains(string)) {
					secondLines.add(string);
				}
			}
		}
		for (String linija : secondLines) {
			if (firstLines.contains(linija)) {
				result.add(StaticData.getInstance().getBusLines()
						.getLine(linija));
			}
		}
		return result;
	}

	public ArrayList<Station> fixStations(Line line, Station first, Station last) {
		ArrayList<Station> result = new ArrayList<Station>();
		// opLast and opFirst are the stations that line.getNearestStation gives for the two IDs;
		// they stand in when an end does not fit the chosen direction.
		Station opLast = StaticData.getInstance().getBusStations()
				.getStation(line.getNearestStation(last.getID()));
		Station opFirst = StaticData.getInstance().getBusStations()
				.getStation(line.getNearestStation(first.getID()));
		ArrayList<Integer> direction = line.getFirstDirectionStations();
		ArrayList<Integer> secondDirection = line.getSecondDirectionStations();
		// za da se odredi soodvetniot pravec
		if (!direction.contains(first.getID())) {
			direction = secondDirection;
		} else if (direction.get(direction.size() - 1).intValue() == first.getID()) {
			direction = secondDirection;
		}
		// proveri dali krajnata stanica se naoga vo izbraniot pravec
		if (direction.contains(last.getID())) {
			// proverka koja stanica e start za dadenata linija
			if (direction.indexOf(first.getID()) <= direction.indexOf(last
					.getID())) {
				result.add(first);
				result.add(last);
			} else {
				result.add(opFirst);
				result.add(opLast);
			}
		} else {
			// vidi dali start-ot e pred najbliskata stanica do krajot
			if (direction.indexOf(first.getID()) <= direction.indexOf(opLast
					.getID())) {
				result.add(first);
				result.add(opLast);
			} else {
				result.add(opFirst);
				result.add(last);
			}
		}
		return result;
	}

	public ArrayList<Station> getInteresectingStations(Station first,
			Station last) {
		// Collects the distinct stations on both directions of every line at first and at last,
		// then keeps those in both sets, in the order of last's set.
		ArrayList<Station> result = new ArrayList<Station>();
		ArrayList<Station> firstRange = new ArrayList<Station>();
		ArrayList<Station> lastRange = new ArrayList<Station>();
		for (String linija : first.getLines()) {
			Line line = StaticData.getInstance().getBusLines().getLine(linija);
			for (Integer i : line.getFirstDirectionStations()) {
				Station s = StaticData.getInstance().getBusStations()
						.getStation(i);
				if (!firstRange.contains(s)) {
					firstRange.add(s);
				}
			}
			for (Integer i : line.getSecondDirectionStations()) {
				Station s = StaticData.getInstance().getBusStations()
						.getStation(i);
				if (!firstRange.contains(s)) {
					firstRange.add(s);
				}
			}
		}
		for (String linija : last.getLines()) {
			Line line = StaticData.getInstance().getBusLines().getLine(linija);
			for (Integer i : line.getFirstDirectionStations()) {
				Station s = StaticData.getInstance().getBusStations()
						.getStation(i);
				if (!lastRange.contains(s)) {
					lastRange.add(s);
				}
			}
			for (Integer i : line.getSecondDirectionStations()) {
				Station s = StaticData.getInstance().getBusStations()
						.getStation(i);
				if (!lastRange.contains(s)) {
					lastRange.add(s);
				}
			}
		}
		for (Station station : lastRange) {
			if (firstRange.contains(station)) {
				result.add(station);
			}
		}
		ArrayList<Station> r = new ArrayList<Station>();
		// At most ten are returned: with 14 shared stations only positions 0 to 9 are kept.
		for (int j = 0; j < 10 && j < result.size(); j++) {
			r.add(result.get(j));
		}
		return r;
	}

	public ArrayList<Station> getInteresectingStations2(Station first,
			Station last) {
		// For each line at last, picks the station on that line that is also reachable from
		// first's lines and lies closest to first, so each of last's lines adds at most one
		// transfer station and the same station may come from several lines.
		ArrayList<Station> result = new ArrayList<Station>();
		ArrayList<Station> firstRange = new ArrayList<Station>();
		ArrayList<Station> lastRange = new ArrayList<Station>();

		for (String linija : first.getLines()) {
			Line line = StaticData.getInstance().getBusLines().getLine(linija);
			// A line whose lookup or station lists fail is logged by name and skipped; stations
			// added before the failure stay in the range.
			try {
				for (Integer i : line.getFirstDirectionStations()) {
					Station s = StaticData.getInstance().getBusStations()
							.getStation(i);
					if (!firstRange.contains(s)) {
						firstRange.add(s);
					}
				}
				for (Integer i : line.getSecondDirectionStations()) {
					Station s = StaticData.getInstance().getBusStations()
							.getStation(i);
					if (!firstRange.contains(s)) {
						firstRange.add(s);
					}
				}
			} catch (Exception e) {
				Log.i("Izlez",linija);
			}
		}
		for (String linija : last.getLines()) {
			// lastRange is rebuilt for each line, and duplicates need no filtering since only the
			// minimum is kept.
			lastRange.clear();
			Line line = StaticData.getInstance().getBusLines().getLine(linija);
			try {
				for (Integer i : line.getFirstDirectionStations()) {
					Station s = StaticData.getInstance().getBusStations()
							.getStation(i);
					lastRange.add(s);

				}
				for (Integer i : line.getSecondDirectionStations()) {
					Station s = StaticData.getInstance().getBusStations()
							.getStation(i);
					lastRange.add(s);

				}
			} catch (Exception e) {
				Log.i("Izlez",linija);
			}
			int min = Integer.MAX_VALUE;
			Station temp = null;
			for (Station station : firstRange) {
				for (Station station2 : lastRange) {
					// Matching is by ID. min starts at Integer.MAX_VALUE, so the first match
					// always wins, and a later one replaces it only when strictly closer, so ties
					// keep the earlier station.
					if (station.getID() == station2.getID()) {
						int dist = GPSUtil.getInstance().aproximateDistance(
								first, station2);
						if (min > dist) {
							min = dist;
							temp = station2;
						}
					}
				}
			}
			if (temp != null) {
				result.add(temp);
			}
		}
		return result;
	}

	public BusPlans getPlan(Station first, Station last, BusTime time, Date date) {
		BusPlans result = new BusPlans();
		ArrayList<Line> intersectingLines = PlannerUtil.getInstance()
				.getIntersectingLines(first, last);
		// Order of tries: direct trips, then the first station from getStationsInRange(200) that
		// shares a line with last, then two-leg plans; the result may be empty.
		if (intersectingLines.size() > 0) {
			result = PlannerUtil.getInstance().getDirectTrips(first, last,
					time, date);
		} else {
			ArrayList<Station> onFoot = first.getStationsInRange(200);
			for (Station temp : onFoot) {
				ArrayList<Line> tempLines = PlannerUtil.getInstance()
						.getIntersectingLines(temp, last);
				if (tempLines.size() > 0) {
					result = PlannerUtil.getInstance().getDirectTrips(temp,
							last, time, date);
					// This neighbour's plans are returned even if they hold no buses, so the
					// transfer search below is not reached.
					return result;
				}
			}
			// above methods didnot return an adequate result
			ArrayList<Station> stations = PlannerUtil.getInstance()
					.getInteresectingStations2(first, last);
			for (Station station : stations) {
				ArrayList<Plan> plans = PlannerUtil.getInstance()
						.getDirectTrips(first, station, time, date).getPlans();

				// Every first leg is paired with every second leg leaving the transfer at that
				// leg's arrival time: 2 first legs and 3 second legs add 6 plans, each holding
				// only the first trip of each leg.
				for (Plan plan : plans) {
					ArrayList<Plan> temp = PlannerUtil.getInstance()
							.getDirectTrips(station, last,
									plan.getArrivalTime(), date).getPlans();
					for (Plan plan2 : temp) {
						Plan full = new Plan();
						full.addTrip(plan.getTrips().get(0));
						full.addTrip(plan2.getTrips().get(0));
						result.addPlan(full);
					}
				}
			}
		}
		return result;
	}

	public BusPlans getDirectTrips(Station first, Station last, BusTime time,
			Date date) {
		// For each shared line, the boarding stop's next bus for time and date on that line
		// becomes a direct trip; a line with no next bus adds nothing.
		BusPlans result = new BusPlans();
		ArrayList<Line> intersectingLines = PlannerUtil.getInstance()
				.getIntersectingLines(first, last);
		if (intersectingLines.size() > 0) {
			for (Line line : intersectingLines) {
				ArrayList<Station> temp = PlannerUtil.getInstance().fixStations(
						line, first, last);
				Station tripStart = temp.get(0);
				Station tripEnd = temp.get(1);
				NextBus nextBus = tripStart.getNextBus(time, date, line);
				if (nextBus != null) {
					Trip trip = new Trip(nextBus.getTime(), tripStart.getID(),
							tripEnd.getID(), line, date);
					result.addDirectPlan(trip);
				}
			}
			return result;
		} else {
			return result;
		}
	}
}
