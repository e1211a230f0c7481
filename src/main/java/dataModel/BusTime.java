/*
 * Stores a clock time as seconds since midnight, parses it from "H:MM" or "H.MM" text, and
 * compares and prints times by that count.
 */
package dataModel;

public class BusTime implements Comparable<BusTime>{
	private int time;
		
	public BusTime(){
		time = 0;
	}
	
	public BusTime(int time){
		this.time = time;
	}

	public BusTime(String time){
		setTime(time);
	}
	
	public int getTime(){
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTime(String time){
		boolean valid = false;
		int position = 0, count = 0;
		for (int i = 0; i<time.length(); i++)
			if ((time.charAt(i) == ':') || (time.charAt(i) == '.')){
				count ++;
				valid = true;
				position = i;
			}
		try {
		// Exactly one separator at index 1 or 2 is required: "5:00" gives 5*3600 + 0*60 = 18000,
		// while "5:" fails to parse and becomes 0 through the catch.
		if ((valid) && (count == 1) && (position == 1 || position == 2)){
			
			int hours = Integer.parseInt(time.substring(0,position));
			int minutes = Integer.parseInt(time.substring(position+1));
			// out-of-range values leave the current time unchanged
			if ((hours>=0) && (hours<24) && (minutes>=0) && (minutes<60))
				this.time=hours*3600 + minutes*60;
		}
		else this.time = 0;
		}
		catch (NumberFormatException e){
			this.time = 0;
		}
	}
	
	public String toString(){
		// Minutes are not zero-padded, so 18000 prints as "5:0".
		return String.format("%d:%d", time/3600, (time%3600)/60);
	}
	
	public void addSeconds(int seconds){
		// Nothing wraps at midnight, so going past 86400 seconds prints hours of 24 or more.
		time+=seconds;
	}

	public int compareTo(BusTime objectToCompare) {
		return (objectToCompare.getTime() == time) ? 0 : ((objectToCompare.getTime() > time) ? -1 : 1);
	}
	
	public static void main(String[] args) {
		BusTime time = new BusTime();
		time.setTime("5:00");
		System.out.println(time.toString());
	}
}
