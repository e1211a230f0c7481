/*
 * Pairs a bus's time at a station with its line name. Ordering by time lets Station sort upcoming
 * buses in a PriorityQueue, and toString gives the display row.
 */
package dataModel;

import utils.TimeUtil;

public class NextBus implements Comparable<NextBus>
{
	private BusTime time;
	private String lineName;
	public NextBus(BusTime time, String lineName)
	{
		super();
		this.time=time;
		this.lineName=lineName;
	}
	public BusTime getTime()
	{
		return time;
	}
	public void setTime(BusTime time)
	{
			this.time=time;
	} 
	public String getLineName()
	{
		return lineName;
	}
	public void setLineName(String lineName)
	{
			this.lineName=lineName;
	}
	
	@Override
	public String toString()
	{
		return   TimeUtil.getInstance().getTime(time)+" "+
				"\tАвтобус број "+lineName;
	}
	public int compareTo(NextBus another)
	{
		return time.compareTo(another.time);		
	}
	
}
