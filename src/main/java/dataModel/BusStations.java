/*
 * Keeps stations in insertion order and returns them by position, as a name list, or as one string
 * with each station followed by '@'.
 */
package dataModel;

import java.util.ArrayList;

public class BusStations {
	ArrayList<Station> stations;
	
	public BusStations(){
		stations = new ArrayList<Station>();
	}
	
	public void addStation(Station station){
		stations.add(station);
	}
	
	public Station getStation(int id){
		// The id is used as a list position.
		return stations.get(id);
	}
	
	public ArrayList<Station> getArrayOfStations(){
		return stations;
	}
	
	public ArrayList<String> getListOfBusStationNames(){
		ArrayList<String> result = new ArrayList<String>();
		for (Station station : stations){
			result.add(station.getName());
		}
		return result;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Station station : stations){
			sb.append(station+ "@");
		}
		return sb.toString();
	}
}
