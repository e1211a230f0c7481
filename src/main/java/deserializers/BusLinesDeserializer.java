/*
 * Parses one semicolon-separated string into a BusLines collection with one Line per record. Each
 * record is read by position: a name token, two station-list tokens, a direction-time token, then
 * two runs of start-time rows, each closed by a "#" token.
 */
package deserializers;

import dataModel.BusLines;
import dataModel.BusTime;
import dataModel.Line;

import java.util.ArrayList;

import utils.ArrayAdapterUtil;

public class BusLinesDeserializer {
	public BusLines deserialize(String line){

		BusLines result = new BusLines();
		String[] input = line.split(";");
		ArrayAdapterUtil adapter = ArrayAdapterUtil.getInstance();

		int index = 0;
		while(index < input.length){
			Line temp = new Line(input[index]);

			index++;
			temp.setFirstDirectionStations(adapter.toIntegerArray(input[index++]));
			temp.setSecondDirectionStations(adapter.toIntegerArray(input[index++]));
			temp.setDirectionTime(new BusTime(input[index++]));

			ArrayList<ArrayList<BusTime>> tempArray = new ArrayList<ArrayList<BusTime>>();
			// Rows are collected until the "#" token. If a record lacks it, the index runs past
			// the array end and an ArrayIndexOutOfBoundsException is thrown.
			while(!input[index].equalsIgnoreCase("#")){
				tempArray.add(adapter.toBusTimeArray(input[index++]));
			}
			temp.setFirstStartTimes(tempArray);

			tempArray = new ArrayList<ArrayList<BusTime>>();
			index++;
			while(!input[index].equalsIgnoreCase("#")){
				tempArray.add(adapter.toBusTimeArray(input[index++]));
			}
			temp.setSecondStartTimes(tempArray);
			index++;
			result.addLine(temp);
		}
		return result;
	}
}
