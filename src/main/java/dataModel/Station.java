/*
 * Represents a bus stop with coordinates and links to following stations, and answers which buses
 * arrive next and how long a stretch takes. Upcoming buses come from each Line's getBusTimes,
 * looked up in the shared StaticData registry, and are sorted through a PriorityQueue of NextBus.
 * Line.getArrivalTime calls getTimeToStation for each stretch of a route.
 */
package dataModel;

import android.content.Context;

import com.pelrevan.prilaro.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.PriorityQueue;

import utils.GPSUtil;
import utils.StaticData;
import utils.TimeUtil;

public class Station {

	private static int instanceCounter=0;
	
	private String name=null;
	private double x=0;
	private double y=0;
	private ArrayList<Link> links=new ArrayList<Link>();
	/**
	 * Each new station takes the next value of a synchronized static counter that starts at 0,
	 * unless setID replaces it later.
	 */
	private int ID=getIncrementedId();
	
	public Station()
	{		
		
	}
	
	public Station(String name,double x,double y)
	{
		this.name=name;
		this.x=x;
		this.y=y;
	}

	private static synchronized int getIncrementedId()
	{
		return instanceCounter++;
	}
	
	public void addLink(Link link)
	{
		links.add(link);
	}
	
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public ArrayList<Link> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<Link> links) {
		this.links = links;
	}
	
	/**
	 * Collects line names from all links, keeping the order in which they first appear and
	 * dropping duplicates.
	 */
	public ArrayList<String> getLines()
	{
		ArrayList<String> result=new ArrayList<String>();
		for(Link link:links)
		{
			for(String string:link.getBusLineNames())
			{
				if(!result.contains(string))
				{
					result.add(string);
				}
			}
		}
		
		return result;
	}

	/**
	 * Lists text rows for buses arriving after targetTime, earliest first. For each line,
	 * departures are requested from targetTime minus the line's travel time, with '1:00' used when
	 * that time is zero, so buses already on the way are included. With target 8:00 and travel
	 * time 0:40, departures after 7:20 are taken, and only arrivals later than 8:00 are kept.
	 */
	public ArrayList<String> getNextBuses(BusTime targetTime,Date date)
	{
		ArrayList<String> result=new ArrayList<String>();
		ArrayList<NextBus> tempresult=new ArrayList<NextBus>();
		PriorityQueue<NextBus> sort=new PriorityQueue<NextBus>();
		ArrayList<String> lines=getLines();
		
		for(String line:lines)
		{
			Line busLine=StaticData.getInstance().getBusLines().getLine(line);
			BusTime lineTime=new BusTime(busLine.getDirectionTime().getTime());
			if(lineTime.getTime()==0) 
			{
				lineTime.setTime("1:00");			
			}			
			ArrayList<BusTime> temp=busLine.getBusTimes(this.ID,new BusTime(targetTime.getTime()-lineTime.getTime()),date);
			for(BusTime busTime:temp)
			{
				if(busTime.compareTo(targetTime)>0)
				{
					sort.add(new NextBus(busTime,busLine.getName()));				
				}
			}
		}
		 
		while(!sort.isEmpty())
		{
			tempresult.add(sort.poll());
		}
		
		for(int i=0;i<tempresult.size();i++)
		{
			result.add(tempresult.get(i).toString());
		}
			
		return result;
	}
	
	/**
	 * Runs the same search as getNextBuses but returns the NextBus objects instead of their text.
	 */
	public ArrayList<NextBus> getNext(BusTime targetTime,Date date)
	{
		ArrayList<NextBus> result=new ArrayList<NextBus>();
		ArrayList<NextBus> tempresult=new ArrayList<NextBus>();
		PriorityQueue<NextBus> sort=new PriorityQueue<NextBus>();
		ArrayList<String> lines=getLines();
		
		for(String line:lines)
		{
			Line busLine=StaticData.getInstance().getBusLines().getLine(line);
			BusTime lineTime=new BusTime(busLine.getDirectionTime().getTime());
			if(lineTime.getTime()==0) 
			{
				lineTime.setTime("1:00");			
			}			
			ArrayList<BusTime> temp=busLine.getBusTimes(this.ID,new BusTime(targetTime.getTime()-lineTime.getTime()),date);
			for(BusTime busTime:temp)
			{
				if(busTime.compareTo(targetTime)>0)
				{
					sort.add(new NextBus(busTime,busLine.getName()));				
				}
			}
		}
		 
		while(!sort.isEmpty())
		{
			tempresult.add(sort.poll());
		}
		
		for(int i=0;i<tempresult.size();i++)
		{
			result.add(tempresult.get(i));
		}
			
		return result;
	}
		
	/**
	 * Returns the first bus of the given line that arrives after targetTime, or null if none of
	 * its next ten departures does.
	 */
	public NextBus getNextBus(BusTime targetTime,Date date,Line line)
	{
		BusTime lineTime=new BusTime(line.getDirectionTime().getTime());
		if(lineTime.getTime()==0) 
		{
				lineTime.setTime("1:00");			
		}			
		ArrayList<BusTime> temp=line.getBusTimes(this.ID,new BusTime(targetTime.getTime()-lineTime.getTime()),date);
		for(BusTime busTime:temp)
		{
				if(busTime.compareTo(targetTime)>0)
				{
					return new NextBus(busTime,line.getName());				
				}
		}
		return null;
	}
	
	/**
	 * Adds the link's base time, that time scaled by the link's traffic factor and by the traffic
	 * index for the time and date, and a fixed 15 seconds. With base 120, factor 0.2 and index
	 * 1.5, the result is 120 + 36 + 15 = 171 seconds. This station needs a link to stationId.
	 */
	public BusTime getTimeToStation(BusTime timeOfDay,int stationId,Date date) 
	{
		BusTime result=new BusTime(0);
		
		double trafficIndex=TimeUtil.getInstance().getTrafficIndex(timeOfDay, date);		
		
		Link link=getLinkFromStation(stationId);
		int time=link.getTime().getTime();				
		result.addSeconds(time);		
		time=(int)(time*(link.getTraffic())*trafficIndex);				
		result.addSeconds(time);				
		
		result.addSeconds(15); // average waiting time to catch a bus
		return result;
	}
	
	
	public Link getLinkFromStation(int stationId)
	{
			for(Link link:links)
			{
				if(link.getStation()==stationId)
					return link;
			}		
		return null;
	}
	
	
	/**
	 * Returns every registered station whose approximate distance from this one is at most meters.
	 */
	public ArrayList<Station> getStationsInRange(int meters) {		
		ArrayList<Station> list = new ArrayList<Station>();
		
		BusStations stations = StaticData.getInstance().getBusStations();
		
		for(Station s:stations.getArrayOfStations())
		{
			if(GPSUtil.getInstance().aproximateDistance(this, s)<=meters)
			{
				list.add(s);
			}
		}
		
		return list;
	}
	
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append(ID+";");
		sb.append(name+";");
		sb.append(x+";");
		sb.append(y+";");
		sb.append(links+";");
		return sb.toString();
	}
	
	/**
	 * Builds the station line, then the lines text followed by each line name and a comma; the
	 * last comma is replaced by a period. With no lines, the period comes straight after the lines
	 * text.
	 */
	public String info(Context context)
	{
		StringBuffer sb=new StringBuffer();
		sb.append(context.getResources().getText(R.string.station)+" "+name+"\n"+context.getResources().getText(R.string.lines));
		for(String line:getLines())
			{
				sb.append(" "+line+",");
			}
		//remove last , from last line
		if(sb.charAt(sb.length()-1)==',')
			sb.deleteCharAt(sb.length()-1);
		sb.append(".");
		
		return sb.toString();
	}
	
}
