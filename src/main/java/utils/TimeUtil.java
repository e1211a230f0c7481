package utils;

import dataModel.BusTime;

import java.util.ArrayList;
import java.util.Date;

/**
 * This Util class is used as traffic prediction.<br>
 * Traffic Matrix is used and matches each hour of each day of the week with a
 * traffic index.<br>
 * The time is discrete throughout a day, not in a continuous stile, so that if
 * we have 5 time slots they will be respectively 6:00:00, 12:00:00, 15:00:00,
 * 18:00:00 and 22:00:00<br>
 * The code for TimeIntervals is in format of
 * "6:00:00,12:00:00,15:00:00,18:00:00,22:00:00"<br>
 * The code for TimeMatrix is in format of
 * "2.00,2.00,4.00#4.00,4.00,2.00,#2.00,2.00,4.00,#3.0,3.0,#2.00,2.00,#2.00,2.00,"
 * <br>
 * Where each row represent a day and each value represent a time interval Uses
 * Singleton Design Pattern
 * 
 * 
 */
public class TimeUtil {
	private static TimeUtil instance = null;
	/**
	 * Static and shared; each construction starts it anew from its own time divisions.
	 */
	private static ArrayList<BusTime> times = new ArrayList<BusTime>();
	private static double[][] indexes;

	private TimeUtil() {
	};

	public TimeUtil(String timeDivision, String timeMatrix) {
		String[] timeDiv = timeDivision.split(",");
		times = new ArrayList<BusTime>();
		for (String string : timeDiv) {
			times.add(new BusTime(string));
		}
		String[] dayIndex = timeMatrix.split("#");
		// Seven rows, one per weekday starting Monday, and one column per time slot.
		indexes = new double[7][times.size()];
		int day = 0;
		for (String s : dayIndex) {
			String[] temp = s.split(",");
			for (int i = 0; i < temp.length; i++) {
				// Extra days or values beyond the slot count throw ArrayIndexOutOfBoundsException.
				indexes[day][i] = Double.parseDouble(temp[i]);
			}
			day++;
		}
	}

	public static synchronized TimeUtil getInstance(String timeDivision, String timeMatrix) {
		instance = new TimeUtil(timeDivision, timeMatrix);
		return instance;
	}

	public static synchronized TimeUtil getInstance() {
		// When uninitialised, this returns a new empty object that is not stored, yet the static
		// tables are shared.
		return (instance == null) ? new TimeUtil() : instance;
	}

	/**
	 * Gets the traffic index for the given date
	 * 
	 * @param bt
	 *            - the time
	 * @param date
	 *            - the date
	 * @return traffic index for the given time
	 */
	public double getTrafficIndex(BusTime bt, Date date) {
		int i = 0;
		while (i < times.size() && bt.compareTo(times.get(i)) >= 0)
			i++;
		// Picks the last slot at or before bt. A time before the first slot is still in the
		// night's last slot.
		int column = i - 1;
		if (column < 0) {
			column = times.size() - 1;
		}
		// getDay() counts from Sunday as 0. Shifting it makes Monday row 0 and Sunday row 6.
		int row = date.getDay() - 1;
		if (row < 0) {
			row = 6;
		}
		double result = indexes[row][column];
		// Each stored index is multiplied by 2.75, so 2.00 gives 5.5.
		return result * 2.75;
	}

	public String getTime(BusTime bt) {
		String result = bt.toString();
		String[] split = result.split(":");
		// Pads the minutes to two digits, so "7:5" becomes "7:05". Any part after the minutes is
		// dropped.
		if (split[1].length() < 2) {
			result = split[0] + ":0" + split[1];
		}
		return result;
	}
}
