/*
 * Holds one bus line: the station ids for each direction, a travel-time value, and lists of
 * departure times for each direction, one list per timetable index. A date is turned into a
 * timetable index by BusDate. getBusTimes and getBusArrivalTime pick a direction and cut its
 * station list to the stretch that matters. getArrivalTime then walks that stretch through each
 * Station's link times. Stations are looked up by id in the shared StaticData registry, so it must
 * be loaded before these methods run.
 */
package dataModel;

import android.content.Context;

import com.pelrevan.prilaro.R;

import java.util.ArrayList;
import java.util.Date;

import utils.GPSUtil;
import utils.StaticData;

public class Line {

	private String name=null;
	private ArrayList<Integer> firstDirectionStations = new ArrayList<Integer>(); // Station list with there IDs in the order by which they are stopped on the first direction
	private ArrayList<Integer> secondDirectionStations = new ArrayList<Integer>(); // Station list with there IDs in the order by which they are stopped on the second direction
	private BusTime directionTime=new BusTime(); // Approximate diration from first to last station	
	private ArrayList<ArrayList<BusTime>> firstStartTimes = new ArrayList<ArrayList<BusTime>>(); // starting times from first station on first direction
	private ArrayList<ArrayList<BusTime>> secondStartTimes = new ArrayList<ArrayList<BusTime>>(); // starting times from last station on second direction
		
	/**
	 * Starts with nine empty timetable slots per direction, so indexes 0 to 8 can be read before
	 * addStartTimes fills them.
	 */
	public Line()
	{
		for(int i=0;i<9;i++)
		{
			firstStartTimes.add(new ArrayList<BusTime>());
			secondStartTimes.add(new ArrayList<BusTime>());
		}
	}
	
	public Line(String name)
	{
		for(int i=0;i<9;i++)
		{
			firstStartTimes.add(new ArrayList<BusTime>());
			secondStartTimes.add(new ArrayList<BusTime>());
		}
		this.name=name;
	}
	
	/**
	 * Uses the given timetable lists as they are, without the nine-slot padding the other
	 * constructors add.
	 */
	public Line(String name,ArrayList<ArrayList<BusTime>> firstStartTimes,ArrayList<ArrayList<BusTime>> secondStartTimes)
	{
		this.name=name;
		this.firstStartTimes=firstStartTimes;
		this.secondStartTimes=secondStartTimes;
	}

	public String getName()
	{
		return name;
	}
	
	/**
	 * Returns the id of the closest station on the other direction, or -1 if that list is empty.
	 * When s is on the first direction the second list is searched; otherwise the first list is
	 * searched, even if s is on neither. On equal distances the earlier station wins, because only
	 * a strictly smaller distance replaces the minimum.
	 */
	public int getNearestStation(int s)
	{
		BusStations stations=StaticData.getInstance().getBusStations();
		int result=-1;
		ArrayList<Integer> temp=firstDirectionStations;
		if(firstDirectionStations.contains(s))
		{
			temp=secondDirectionStations;
		}
		
		int min=Integer.MAX_VALUE;
		for (Integer i : temp) {
			int dist=GPSUtil.getInstance().aproximateDistance(stations.getStation(s),stations.getStation(i));

			if(min>dist)
			{
				min=dist;
				result=i;
			}
		}
		return result;
	}
	
	/**
	 * Stores the two lists at slot dayOfYear, first padding each outer list with null slots until
	 * that index exists. For example, with nine slots and dayOfYear 11, slots 9 and 10 become
	 * null.
	 */
	public void addStartTimes(int dayOfYear,ArrayList<BusTime> firstDirection,ArrayList<BusTime> secondDirection)
	{
		while(dayOfYear>=firstStartTimes.size()) firstStartTimes.add(null);		
		firstStartTimes.set(dayOfYear,firstDirection);
		
		while(dayOfYear>=secondStartTimes.size()) secondStartTimes.add(null);
		secondStartTimes.set(dayOfYear,secondDirection);
	}

	public ArrayList<Integer> getFirstDirectionStations() {
		return firstDirectionStations;
	}

	public void setFirstDirectionStations(ArrayList<Integer> firstDirectionStations) {
		this.firstDirectionStations = firstDirectionStations;
	}

	public ArrayList<Integer> getSecondDirectionStations() {
		return secondDirectionStations;
	}

	public void setSecondDirectionStations(ArrayList<Integer> secondDirectionStations) {
		this.secondDirectionStations = secondDirectionStations;
	}

	public BusTime getDirectionTime() {
		return directionTime;
	}

	public void setDirectionTime(BusTime directionTime) {
		this.directionTime = directionTime;
	}

	public ArrayList<ArrayList<BusTime>> getFirstStartTimes() {
		return firstStartTimes;
	}

	public void setFirstStartTimes(ArrayList<ArrayList<BusTime>> firstStartTimes) {
		this.firstStartTimes = firstStartTimes;
	}

	public ArrayList<ArrayList<BusTime>> getSecondStartTimes() {
		return secondStartTimes;
	}

	public void setSecondStartTimes(ArrayList<ArrayList<BusTime>> secondStartTimes) {
		this.secondStartTimes = secondStartTimes;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Builds display rows for the first direction on the given date: one header row, then one row
	 * per departure. The header is the localized no-data text when no stations are known.
	 * Otherwise it is the first station's id, '@', the localized 'from' text and the station name
	 * from its first space onward, so the name must contain a space. Each departure's text is
	 * split on ':' and its second part is padded to two digits, so '7:5' becomes '  7:05'. A
	 * timetable index past the end gives an empty list.
	 */
	public ArrayList<String> getByDateFirstTimes(Date date, Context context)
	{
		BusDate busdate=new BusDate(date);
		ArrayList<String> result=new ArrayList<String>();
		int timetable=busdate.getIndex();
		if(timetable < firstStartTimes.size())
		{
			ArrayList<BusTime> temp=firstStartTimes.get(busdate.getIndex());
			String startLocation=context.getResources().getText(R.string.noStationDataFirst).toString();
			if(firstDirectionStations.size()>0)
			{
				startLocation=StaticData.getInstance().getBusStations().getStation(firstDirectionStations.get(0)).getName();
				 startLocation=startLocation.substring(startLocation.indexOf(" "));
				 startLocation=context.getResources().getText(R.string.from).toString()+" "+startLocation;
				 
				 startLocation=StaticData.getInstance().getBusStations().getStation(firstDirectionStations.get(0)).getID()+"@"+startLocation;
				 
			}
			result.add(startLocation);
			for(int i=0;i<temp.size();i++)
			{
				String[] split=temp.get(i).toString().split(":");
				if(split[1].length()==1) split[1]="0"+split[1];
				result.add("  "+split[0]+":"+split[1]);
			}	
			return result;	
		}
		return result;
	}
	
	/**
	 * Same as getByDateFirstTimes, but for the second direction, with its own no-data text and its
	 * own first station in the header.
	 */
	public ArrayList<String> getByDateSecondTimes(Date date, Context context)
	{
		BusDate busdate=new BusDate(date);
		ArrayList<String> result=new ArrayList<String>();
		int timetable=busdate.getIndex();
		if(timetable < secondStartTimes.size())
		{
			ArrayList<BusTime> temp=secondStartTimes.get(busdate.getIndex());
			String startLocation=context.getResources().getText(R.string.noStationDataSecond).toString();
			if(secondDirectionStations.size()>0)
			{
				startLocation=StaticData.getInstance().getBusStations().getStation(secondDirectionStations.get(0)).getName();
				 startLocation=startLocation.substring(startLocation.indexOf(" "));
				 startLocation=context.getResources().getText(R.string.from).toString()+" "+startLocation;
				 
				 startLocation=StaticData.getInstance().getBusStations().getStation(secondDirectionStations.get(0)).getID()+"@"+startLocation;
			}
			result.add(startLocation);
			for(int i=0;i<temp.size();i++)
			{
				String[] split=temp.get(i).toString().split(":");
				if(split[1].length()==1) split[1]="0"+split[1];
				result.add("  "+split[0]+":"+split[1]);
			}	
			return result;	
		}
		
		
		return result;
	}

	/**
	 * Null timetable slots are skipped, so only the filled lists are written before each '#'
	 * marker.
	 */
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append(name+";");
		sb.append(firstDirectionStations.toString()+";");
		sb.append(secondDirectionStations.toString()+";");
		sb.append(directionTime+";");
		for(ArrayList<BusTime> arb:firstStartTimes)
		{
			if(arb != null)
				sb.append(arb.toString()+";");
		}
		sb.append("#;");
		for(ArrayList<BusTime> arb:secondStartTimes)
		{
			if(arb != null)
				sb.append(arb.toString()+";");
		}
		sb.append("#");
		return sb.toString();
	}
	
	/**
	 * Returns the arrival times at stationId for up to ten departures that start strictly after
	 * time, in departure order. The first direction is used unless the station is only on the
	 * second, or is on both and is the second direction's first stop. The stations from that
	 * direction's start up to stationId go to getArrivalTime. If the station is on neither
	 * direction, that list is empty and the start times come back unchanged.
	 */
	public ArrayList<BusTime> getBusTimes(int stationId,BusTime time,Date date)
	{
		ArrayList<BusTime> result=new ArrayList<BusTime>();
		int timeTable=new BusDate(date).getIndex();
		if(timeTable < firstStartTimes.size())
		{
			
			ArrayList<BusTime> startTimes=firstStartTimes.get(timeTable);			
			ArrayList<Integer> directionStations=firstDirectionStations;
			if(secondDirectionStations.contains(stationId) && firstDirectionStations.contains(stationId))
			{
				if(secondDirectionStations.indexOf(stationId)==0)
				{
					startTimes=secondStartTimes.get(timeTable);
					directionStations=secondDirectionStations;
				}
			}
			else if(secondDirectionStations.contains(stationId))
			{
				startTimes=secondStartTimes.get(timeTable);
				directionStations=secondDirectionStations;
			}
		
			
			ArrayList<Integer> trimmedStations=new ArrayList<Integer>();
			if(directionStations.contains(stationId))
			{
				for(int i=0;i<directionStations.indexOf(stationId)+1;i++)
				{
					trimmedStations.add(directionStations.get(i));				
				}
			}
			
			// Finds the first departure later than time: with starts 6:00, 6:30 and 7:00 and time
			// 6:30, the loop stops at position 2.
			int startPos=0;
			
			while(startPos<startTimes.size())
			{
				if(startTimes.get(startPos).compareTo(time)>0)
				{
					break;
				}
				startPos++;
			}		
			
			
			for(int i=0;i<10;i++)
			{
				if((startPos+i)<startTimes.size())
				{
					BusTime busStart=startTimes.get(startPos+i);
					result.add(getArrivalTime(trimmedStations,busStart,date));
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Computes when a bus that leaves departureStationId at checkTime reaches stationId. The
	 * second direction is used only when both stations are on it and the departure comes no later
	 * than the destination; otherwise the first direction is used. If either station is missing
	 * from the chosen list, or the departure comes after the destination, the stretch is empty and
	 * a copy of checkTime is returned.
	 */
	public BusTime getBusArrivalTime(int departureStationId,int stationId,BusTime checkTime,Date date)
	{
		
		ArrayList<Integer> directionStations=firstDirectionStations;
		
		if(secondDirectionStations.contains(stationId)&&secondDirectionStations.contains(departureStationId))
		{
			if(secondDirectionStations.indexOf(departureStationId)<=secondDirectionStations.indexOf(stationId))
			{
				directionStations=secondDirectionStations;
			}
		}
		
		
		ArrayList<Integer> trimmedStations=new ArrayList<Integer>();		
		
		if(directionStations.contains(stationId) && directionStations.contains(departureStationId))
		{		
			for(int i=directionStations.indexOf(departureStationId);i<directionStations.indexOf(stationId)+1;i++)
			{
				trimmedStations.add(directionStations.get(i));				
			}
		}		
		
		return getArrivalTime(trimmedStations,checkTime,date);		
	}
	
	
	/**
	 * For each pair of neighbouring stations, adds the time that Station.getTimeToStation gives
	 * from the running result, so each stretch's traffic depends on when the bus reaches it. A
	 * list of zero or one stations returns a copy of start.
	 */
	public BusTime getArrivalTime(ArrayList<Integer> stations, BusTime start,Date date)
	{			
		BusTime result=new BusTime(start.getTime());
		
		BusStations allStations=StaticData.getInstance().getBusStations();
		
		
		for(int i=0;i<stations.size()-1;i++)
		{
			Station s=allStations.getStation(stations.get(i));
			BusTime addition=s.getTimeToStation(result,stations.get(i+1),date);			
			result.addSeconds(addition.getTime());		
		}
		
		return result;
	}
	
	
}
