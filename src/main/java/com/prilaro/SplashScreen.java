/*
 * Picks the newest of three copies of the bus data: one in string resources, one on an update
 * server that is read only while Wi-Fi is enabled, and one saved in the private file
 * DataStorage.txt. Each copy holds a version number and four text lines, and the work runs on a
 * background thread started from onCreate. The stored file is rewritten when the server gave newer
 * data, or when the file was missing or its version did not parse. The chosen lines then go to
 * StaticData and TimeUtil, and MainMenu opens once three seconds have passed since the thread
 * began.
 */
package com.prilaro;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.pelrevan.prilaro.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;

import utils.StaticData;
import utils.TimeUtil;

public class SplashScreen extends Main {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread splash=new Thread(){
		
			public void run() {
				try {
					
					//Current date-time
					Date DateOfSplash=new Date();
					
					//Initial data..
					int version=0;
					String lines=null;
					String stations=null;
					String timeDivision=null;
					String timeMatrix=null;

					boolean changeFlag=false;
					// The resource copy is the baseline; a non-numeric version here goes to the
					// outer catch, so MainMenu is never started.
					version=Integer.parseInt(getResources().getText(R.string.version).toString());
					lines=getResources().getText(R.string.buslines).toString();
					stations=getResources().getText(R.string.busstations).toString();
					timeDivision=getResources().getText(R.string.TimeDivisions).toString();
					timeMatrix=getResources().getText(R.string.TimeMatrix).toString();
					
					
					try{
						URL fileUrl = null;
						URL urlData=null;
						WifiManager wifi=(WifiManager) getSystemService(Context.WIFI_SERVICE);
					    if (wifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
					        //Network available
					    	//Check for version
							 fileUrl = new URL("http://updates.example/updates/avtobuskoversion.html");
							 urlData=new URL("http://updates.example/updates/avtobuskodata.html");
						     BufferedReader in = new BufferedReader(new InputStreamReader(fileUrl.openStream()));
						     String str = in.readLine();
						     in.close();
						     // Server data replaces the current data only when its version is
						     // strictly greater; a bad or empty reply is printed and the resource
						     // data stays.
						     int tempVersion=Integer.parseInt(str);
						     if(tempVersion>version){
						    	 version=tempVersion;
						    	 in = new BufferedReader(new InputStreamReader(urlData.openStream()));
								 changeFlag=true;
								 lines=in.readLine();
								 Log.d("Din", lines);
								 stations=in.readLine();
								 timeDivision=in.readLine();
								 timeMatrix=in.readLine();
								 in.close();
						     }
					    }
					} catch (IOException | NumberFormatException e) {
					     e.printStackTrace();
					}
				
					//Read or write data to internal storage
					try {
						
						FileInputStream fis = openFileInput("DataStorage.txt");
						BufferedReader in = new BufferedReader(new InputStreamReader(fis));
						String str = in.readLine();
						// The stored copy wins only if it is newer than whatever is current now;
						// e.g. resources 3, server 5, file 4 keeps the server data and rewrites
						// the file as version 5.
						int tempversion=Integer.parseInt(str);
						if(tempversion>version){
							version=tempversion;
							lines=in.readLine();
							stations=in.readLine();
							timeDivision=in.readLine();
							timeMatrix=in.readLine();
						}
						in.close();
					}catch (FileNotFoundException | NumberFormatException e) {
						e.printStackTrace();
						// A missing file, as on first run, or an unparsable version makes the
						// current data get written out below.
						changeFlag=true;
					} catch (IOException e) {
					}
						
					
					//Write changes
					if(changeFlag){
						
						try {
							FileOutputStream fos = openFileOutput("DataStorage.txt", Context.MODE_PRIVATE);
							PrintWriter out = new PrintWriter(fos);
							// Same layout that is read above: version first, then the four data
							// lines in the same order.
							out.append(version+"\n");
							out.append(lines+"\n");
							out.append(stations+"\n");
							out.append(timeDivision+"\n");
							out.append(timeMatrix+"\n");
							out.close();
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
					
					}
					
					//Call static data singleton methods
					StaticData.getInstance().getBusLines(lines);
					StaticData.getInstance().getBusStations(stations);
					TimeUtil.getInstance(timeDivision,timeMatrix);
		
					//How long to show splash screen
					Date DateNow=new Date();
					// Busy-waits until 3000 ms have passed since the thread began; if loading took
					// longer, the loop ends at once.
					while(Math.abs(DateOfSplash.getTime() - DateNow.getTime())<3000){
						DateNow=new Date();
					}
					
					//After that quit splash
					Intent TheMenu=new Intent(SplashScreen.this,MainMenu.class);
					startActivity(TheMenu);
					finish();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		splash.start();
	}	
}
