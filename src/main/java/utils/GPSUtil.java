package utils;

import dataModel.BusTime;
import dataModel.Station;

/**
 * Util class for measuring Gps distance to approximate required time
 * <br>
 * Has to be as close to the real distance needed to be precise
 * 
 * 
 */
public class GPSUtil {
	private static GPSUtil instance = null;

	private GPSUtil() {};

	public static GPSUtil getInstance() {
		// The instance field is never assigned, so each call builds a new object.
		return (instance == null) ? new GPSUtil() : instance;
	}

	public BusTime aproximateTime(Station first, Station second) {
		int distance = getInstance().calclulateDistanceInMeters(first.getX(), first.getY(), second.getX(), second.getY());
		// Divides metres by 8.333 metres per second, about 30 km/h. For 1000 m this gives 120.
		return new BusTime((int) (distance / 8.333));
	}
	public int aproximateDistance(Station first, Station second) {
		return getInstance().calclulateDistanceInMeters(first.getX(), first.getY(), second.getX(), second.getY());
	}

	/**
	 * This is the Haversine distance between two points<br>
	 * The result is truncated to whole meters.
	 * 
	 * @param lat1 - latitude for point 1
	 * @param lon1 - longitude for point 1
	 * @param lat2 - latitude for point 2
	 * @param lon2 - longitude for point 2
	 * @return distance between point 1 and point 2
	 */
	public int calclulateDistanceInMeters(double lat1, double lon1, double lat2, double lon2) {
		// Converts degrees to radians, as pi / 180.
		double drp = 0.017453292519943295;
		double dlat = (lat2 - lat1)*drp;
		double dlong = (lon2 - lon1)*drp;
		double a = (Math.pow(Math.sin(dlat / 2), 2)+Math.cos(lat1*drp)*Math.cos(lat2*drp)*Math.pow(Math.sin(dlong / 2), 2));
		double c=2*Math.atan2(Math.sqrt(a),Math.sqrt(1-a));
		// Uses an earth radius of 6367 km and converts it to metres before truncating.
		double result = 6367*c*1000;
		return (int) result;
	}
}
