/*
 * Holds timetable lines in insertion order and merges a repeated line into the one already stored
 * instead of adding a second copy.
 */
package dataModel;

import android.util.Log;

import java.util.ArrayList;

public class BusLines {

	private ArrayList<Line> busLines = new ArrayList<Line>();
	
	public void addLine(Line line, int index){
		// getLine falls back to the first line when no name matches, so the name is compared again
		// below to tell a true match from that fallback.
		Line temp = busLines.isEmpty() ? null : getLine(line.getName());
		if (temp == null || !temp.getName().equalsIgnoreCase(line.getName()))
			busLines.add(line);
		else{
			// On a match, only the first entry of each of the new line's two start-time lists is
			// added to the stored line under index.
			temp.addStartTimes(index, line.getFirstStartTimes().get(0), line.getSecondStartTimes().get(0));
		}
	}
	
	public void addLine(Line line){
		busLines.add(line);
	}
	
	public void addLines(ArrayList<Line> lines, int index){
		for (Line line : lines){
			addLine(line, index);
		}
	}
	
	public ArrayList<Line> getBusLines(){
		return busLines;
	}

	public Line getLine(String name){
		for (Line line : busLines)
			if (line.getName().equalsIgnoreCase(name)) 
				return line;
		Log.d("Izlez","ne e najdena" + name);
		return busLines.get(0);
	}
	
	public void setBusLines(ArrayList<Line> busLines) {
		this.busLines = busLines;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Line line : busLines){
			sb.append(line.toString() + ";");
		}
		return sb.toString();
	}
	
	public ArrayList<String> getListOfLineNames(){
		ArrayList<String> result = new ArrayList<String>();
		for (Line line : busLines){
			result.add(line.getName());
		}
		return result;
	}
}
