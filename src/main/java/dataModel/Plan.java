/*
 * Chains trips into one journey: departure comes from the first trip and arrival from the last, so
 * each time query needs at least one trip.
 */
package dataModel;

import java.util.ArrayList;

import utils.GPSUtil;

public class Plan implements Comparable<Plan> {

	ArrayList<Trip> trips=new ArrayList<Trip>();

	public void addTrip(Trip t)
	{
		trips.add(t);
	}
	
	public ArrayList<Trip> getTrips() {
		return trips;
	}

	public void setTrips(ArrayList<Trip> trips) {
		this.trips = trips;
	}
	
	public BusTime getArrivalTime()
	{
		return trips.get(trips.size()-1).getEndTime();
	}
	
	public BusTime getDepartureTime()
	{
		return trips.get(0).getStartTime();
	}
	
	/**
	 * Returns the distance between the first trip's boarding and leaving stations.
	 */
	public int calculateDistanceToStart()
	{
		Trip temp=getTrips().get(0);
		return GPSUtil.getInstance().aproximateDistance(temp.getFirstStation(),temp.getSecondStation());
	}
	
	/**
	 * Two plans are equal when their departure and arrival seconds match and their line names,
	 * joined in trip order, match ignoring case.
	 */
	public boolean equals(Object o)
	{
		Plan p=(Plan)o;
		boolean result=false;
		if(getDepartureTime().getTime()==p.getDepartureTime().getTime())
		{
			if(getArrivalTime().getTime()==p.getArrivalTime().getTime())
			{
				String first="";
				String second="";
				for(Trip trip:getTrips())
				{
					first+=trip.getLine().getName();
				}
				for(Trip trip:p.getTrips())
				{
					second+=trip.getLine().getName();
				}
				result=first.equalsIgnoreCase(second);
			}
		}	
		
		return result;		
	}
	
	/**
	 * Orders by arrival: -1 when this plan arrives strictly earlier, 0 when equals holds, and
	 * otherwise 1.
	 */
	@Override
	public int compareTo(Plan another) {
		
		return getArrivalTime().getTime()<another.getArrivalTime().getTime()?-1:(equals(another)?0:1);
		
	}
	
	@Override
	public String toString()
	{
		String result="";
		for(Trip trip:trips)
		{
			result+=trip.toString();
		}
		
		return result;
	}
	
	
}
