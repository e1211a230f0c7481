/*
 * Describes a connection to the station with id stationId: a base travel time in seconds, a
 * traffic factor and the names of the lines that use it. Station.getTimeToStation scales the base
 * time by the traffic factor, and Station.getLines gathers the names.
 */
package dataModel;

import java.util.ArrayList;

public class Link {

	private int stationId=-1; // index of station on which this link is connected
	private double traffic=0.2; // priority number that estimates traffic between two stations	
	private BusTime time=new BusTime();
	private ArrayList<String> busLineNames=new ArrayList<String>();
	
	public Link(int station, BusTime time, ArrayList<String> lines, double t)
	{
		stationId=station;
		this.time=time;
		this.busLineNames=lines;
		traffic=t;
	}
	
	/**
	 * Adds the name only if it is not already listed; both overloads keep the names unique.
	 */
	public void addBusLine(Line l)
	{
		if(!busLineNames.contains(l.getName()))
			busLineNames.add(l.getName());
	}
	
	public void addBusLine(String line)
	{
		if(!busLineNames.contains(line))
			busLineNames.add(line);
	}

	public int getStation() {
		return stationId;
	}

	public void setStation(int station) {
		this.stationId = station;
	}

	public BusTime getTime() {
		return time;
	}

	public void setTime(BusTime time) {
		this.time = time;
	}

	public ArrayList<String> getBusLineNames() {
		return busLineNames;
	}

	public void setBusLineNames(ArrayList<String> busLines) {
		this.busLineNames = busLines;
	}
	
	
	public double getTraffic() {
		return traffic;
	}

	public void setTraffic(double traffic) {
		this.traffic = traffic;
	}

	/**
	 * Writes the station id, the base seconds, the name list and the traffic factor, separated by
	 * '#'.
	 */
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append(stationId+"#");
		sb.append(time.getTime()+"#");
		sb.append(busLineNames+"#");
		sb.append(traffic);
		return sb.toString();
	}
}
