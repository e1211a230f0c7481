package utils;

import dataModel.BusTime;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * Util class for converting adhoc ArrayLists saved as String to real
 * ArrayList Uses Singleton Design Pattern
 * 
 */
public class ArrayAdapterUtil {
	private static ArrayAdapterUtil instance = null;

	private ArrayAdapterUtil() {
	}

	public static ArrayAdapterUtil getInstance() {
		// The instance field is never assigned, so every call returns a new object.
		return (instance == null) ? new ArrayAdapterUtil() : instance;
	}

	/**
	 * Convert a adhoc ArrayAdapter saved as a String into a real ArrayList
	 * 
	 * @param line
	 *            - the string
	 * @return real ArrayList or null if the string is not a ArrayList
	 */
	public ArrayList<String> toArrayList(String line) {
		// Throws on an empty string because charAt(0) is out of range.
		if (line.charAt(0) != '[' || line.charAt(line.length() - 1) != ']')
			return null;
		int index = 1;
		ArrayList<String> list = new ArrayList<String>();
		// Scans only between the brackets. For "[a,b]" this yields "a" and "b". Items keep any
		// surrounding spaces.
		for (int i = 1; i <= line.length() - 2; i++) {
			if (line.charAt(i) == ',') {
				list.add(line.substring(index, i));
				index = i + 1;
			}
		}
		// No trailing item is added when the text ends in a comma or is "[]", so "[]" gives an
		// empty list.
		if (index <= line.length() - 2) {
			list.add(line.substring(index, line.length() - 1));
		}
		return list;
	}
	
	public ArrayList<String> toList(String line){
		ArrayList<String> result=new ArrayList<String>();
		// Drops the first and last character without checking them. For "[]" the split gives one
		// empty string, not an empty list.
		String[] parts=line.substring(1, line.length()-1).split(",");
		for(String string:parts){
			result.add(string.trim());
		}
		return result;
	}
	public ArrayList<Integer> toIntegerArray(String line){
		ArrayList<Integer> result=new ArrayList<Integer>();
		ArrayList<String> temp=toList(line);
		// An empty bracket pair yields one empty item, and that is treated here as an empty list.
		if(!temp.get(0).equals("")){
			for(String string:temp){
				result.add(Integer.parseInt(string));
			}
		}
		return result;
	}
	public ArrayList<BusTime> toBusTimeArray(String line){
		ArrayList<BusTime> result=new ArrayList<BusTime>();
		ArrayList<String> temp=toList(line);
		// An empty bracket pair yields one empty item, and that is treated here as an empty list.
		if(!temp.get(0).equals("")){
			for(String string:temp){
				result.add(new BusTime(string));
			}
		}
		return result;
	}
	//za debagiranje
	public static void main(String[] args){
		Scanner cin=new Scanner(System.in);
		ArrayAdapterUtil objekt=new ArrayAdapterUtil();
		String line=cin.nextLine();
		ArrayList<String> rezultat=objekt.toList(line);
		if(rezultat!=null){
		for(int i=0;i<rezultat.size();i++){
			System.out.println(rezultat.get(i));
		}}
	}
}
