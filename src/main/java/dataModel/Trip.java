/*
 * Records one ride on a line between two stations. The constructor resolves both station ids
 * through StaticData and gets the end time from Line.getBusArrivalTime, so the stations and the
 * line's data must be loaded first.
 */
package dataModel;

import java.util.Date;

import utils.StaticData;
import utils.TimeUtil;

public class Trip {

	
	private BusTime startTime=null;
	private BusTime endTime=null;
	private Station firstStation=null;
	private Station secondStation=null;
	private Line line=null;
		
	public Trip(BusTime startT,int first,int sec,Line l,Date date)
	{
		startTime=startT;
		firstStation=StaticData.getInstance().getBusStations().getStation(first);
		secondStation=StaticData.getInstance().getBusStations().getStation(sec);
		line=l;
		
		endTime=l.getBusArrivalTime(first, sec, startT, date);

	}

	public BusTime getStartTime() {
		return startTime;
	}

	public BusTime getEndTime() {
		return endTime;
	}

	public Station getFirstStation() {
		return firstStation;
	}

	public Station getSecondStation() {
		return secondStation;
	}

	public Line getLine() {
		return line;
	}
	
	@Override
	public String toString()
	{
		// A copy of endTime is shown 55 s later when start and end print the same.
		BusTime shownEnd=new BusTime(endTime.getTime());
		if(startTime.toString().equalsIgnoreCase(endTime.toString()))
		{
			shownEnd.addSeconds(55);
		}
		String result="";		
		// Fields are separated by three spaces and the row ends with a newline, so Plan can join
		// trips directly.
		result+=TimeUtil.getInstance().getTime(startTime)+"   "+TimeUtil.getInstance().getTime(shownEnd)+"   "+firstStation.getName()+"   "+secondStation.getName()+"   "+line.getName()+"\n";		
		return result;
	}
	
	
}
