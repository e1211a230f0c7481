package utils;

import android.content.Context;

import com.pelrevan.prilaro.R;

import dataModel.BusLines;
import dataModel.BusStations;

import deserializers.BusLinesDeserializer;
import deserializers.BusStationsDeserializer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * This is the class which holds a static copy of the DataStorage.txt file.<br>
 * This class uses Singleton pattern
 * 
 * 
 */
public class StaticData {
	private static StaticData instance = null;
	private BusLines busLines = null;
	private BusStations busStations = null;
	private ArrayList<String> stationCache = new ArrayList<String>();

	private StaticData() {
	};

	public static synchronized StaticData getInstance() {
		if (instance == null) {
			instance = new StaticData();
		}
		return instance;
	}

	public BusLines getBusLines() {
		return busLines;
	}

	/**
	 * Parses only on the first call. Later calls keep the first data, even if the text differs.
	 */
	public void getBusLines(String string) {
		if (busLines == null) {
			BusLinesDeserializer bld = new BusLinesDeserializer();
			busLines = bld.deserialize(string);
		}
	}

	public void getBusStations(String s) {
		if (busStations == null) {
			BusStationsDeserializer bsd = new BusStationsDeserializer();
			busStations = bsd.deserialize(s);
		}
	}

	public BusStations getBusStations() {
		return busStations;
	}

	public ArrayList<String> getStationCache() {
		return stationCache;
	}

	/**
	 * Method for updating the static information
	 * <br>
	 * The method tries to read an internal file on the disk.<br>
	 * Every time the application is started it tries to read this file and based
	 * on the version number enters the stored data into the static object
	 * @param context - used for getting static information
	 */
	public static void update(Context context) {
		// Built-in resource data is the default. The stored file replaces it only when its version
		// number is higher.
		int version = Integer.parseInt(context.getResources().getText(R.string.version).toString());
		String lines = context.getResources().getText(R.string.buslines).toString();
		String stations = context.getResources().getText(R.string.busstations).toString();
		String timeDivision = context.getResources().getText(R.string.TimeDivisions).toString();
		String timeMatrix = context.getResources().getText(R.string.TimeMatrix).toString();
		boolean changeFlag = false;
		try {
			FileInputStream fis = context.openFileInput("DataStorage.txt");
			BufferedReader input = new BufferedReader(new InputStreamReader(fis));
			// An empty or non-numeric first line is caught below, and the file is written anew.
			int tempversion = Integer.parseInt(input.readLine());
			if (tempversion > version) {
				version = tempversion;
				lines = input.readLine();
				stations = input.readLine();
				timeDivision = input.readLine();
				timeMatrix = input.readLine();
			}
			input.close();
		} catch (FileNotFoundException | NumberFormatException e) {
			e.printStackTrace();
			// The file is written only when it does not exist yet or has no version, seeding it
			// with the resource data.
			changeFlag = true;
		} catch (IOException e) {
		}
		if (changeFlag) {
			try {
				FileOutputStream fos = context.openFileOutput("DataStorage.txt", Context.MODE_PRIVATE);
				PrintWriter out = new PrintWriter(fos);
				// Line order must match the read order above: version, lines, stations, time
				// divisions, time matrix.
				out.append(String.valueOf(version) + "\n");
				out.append(lines + "\n");
				out.append(stations + "\n");
				out.append(timeDivision + "\n");
				out.append(timeMatrix + "\n");
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		
		StaticData.getInstance().getBusLines(lines);
		StaticData.getInstance().getBusStations(stations);
		// Replaces the TimeUtil singleton with one built from the selected data.
		TimeUtil.getInstance(timeDivision, timeMatrix);
	}
}
