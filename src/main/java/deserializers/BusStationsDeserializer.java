/*
 * Builds a BusStations collection from a string in which "@" separates stations and ";" separates
 * each station's id, name, x, y and link fields. The link field holds "$"-separated entries. Each
 * entry is split on "#" into an int, a BusTime built from an int, a list parsed by
 * ArrayAdapterUtil, and a double.
 */
package deserializers;

import dataModel.BusStations;
import dataModel.BusTime;
import dataModel.Link;
import dataModel.Station;

import java.util.ArrayList;

import utils.ArrayAdapterUtil;

public class BusStationsDeserializer {

	public BusStations deserialize(String input){
		BusStations result = new BusStations();
		for(String stationString : input.split("@")){
			Station temp = new Station();
			// The limit -1 keeps an empty link field at the end.
			String[] stationInfo = stationString.split(";", -1);
			temp.setID(Integer.parseInt(stationInfo[0].trim()));
			temp.setName(stationInfo[1]);
			temp.setX(Double.parseDouble(stationInfo[2]));
			temp.setY(Double.parseDouble(stationInfo[3]));


			String[] links = stationInfo[4].split("[$]");
			ArrayList<Link> tempLinks = new ArrayList<Link>();
			if(links.length > 0){
				for(String link : links){
					// Entries of one character or less are skipped. An empty link field splits to
					// a single empty string, so such a station ends up with an empty link list
					// rather than an error.
					if(link.length() > 1){
						String[] linkInfo = link.split("#");

						Link tempL = new Link(Integer.parseInt(linkInfo[0].trim()), new BusTime(Integer.parseInt(linkInfo[1])), 
								ArrayAdapterUtil.getInstance().toList(linkInfo[2]), Double.parseDouble(linkInfo[3]));										
						tempLinks.add(tempL);
					}
				}
			}
			temp.setLinks(tempLinks);
			result.addStation(temp);
		}

		return result;
	}
}
