/*
 * Shows bus stations on a map and keeps refreshing which of them are drawn so they match the area
 * in view. onResume rebuilds the overlay list with the location overlay at index 0 and centers the
 * map on a fixed point. It then calls showTheRest, which turns the stations into points and starts
 * a timer. Each tick of the timer posts a ReadStationsTask to the main thread. Each task builds,
 * in the background, an overlay holding only the stations inside the visible span, and
 * onPostExecute places it at overlay index 1 or 2, using the shared fields itemizedOverlay,
 * numOfTasks and currTask. onPause stops the timer and location updates.
 */
package com.prilaro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.pelrevan.prilaro.R;

import dataModel.BusStations;
import dataModel.MyGeoPoint;
import dataModel.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import utils.MapItemizedOverlay;
import utils.StaticData;

public class StationsMap extends MapActivity 
{
	private MapView mapView;
	private MyLocationOverlay myLocationOverlay;
	private BusStations busStations;
	private ArrayList<MyGeoPoint> geoPointStations;
	private GeoPoint geoCenter;
	private int latitudeCenter, longitudeCenter;
	private int latitudeRadius, longitudeRadius;
	private MapController mc;
	private GeoPoint Skopje;
	private List<Overlay> mapOverlays;
	private Drawable drawable;
	private volatile MapItemizedOverlay itemizedOverlay;
	/**
	 * Stops the first location fix from moving the map a second time; showTheRest sets it back to
	 * false.
	 */
	private boolean changeFlag;
	private Timer timer;
	private Handler mHandler = new Handler();
	private Context context;
	/**
	 * Counts the station overlays added so far, from 0 up to 2; once it reaches 2, currTask holds
	 * the overlay index (1 or 2) that the next result replaces.
	 */
	private int numOfTasks;
	private int currTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stations_map);
	}
	protected boolean isRouteDisplayed()
	{
		return false;
	}
	
	/**
	 * Pressing yes opens the location settings; pressing no calls showTheRest and closes the
	 * dialog.
	 */
	private void createGpsDisabledAlert() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getText(R.string.gpsOptionDisabled)).setCancelable(false).setPositiveButton(getResources().getText(R.string.yes), 
				new DialogInterface.OnClickListener(){
					public void onClick(final DialogInterface dialog, final int id)
					{
						showGpsOptions();
					}
		});
		builder.setNegativeButton(getResources().getText(R.string.no), new DialogInterface.OnClickListener(){
			public void onClick(final DialogInterface dialog, final int id)
			{
				showTheRest();
				dialog.cancel();
			}
		});
		final AlertDialog gpsAlert = builder.create();
		gpsAlert.show();
	}
	private void showGpsOptions()
	{
		Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(gpsOptionsIntent);
	}
	private void initMap()
	{
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.enableCompass();
		
		mapOverlays.add(myLocationOverlay);

		// enableMyLocation returns false when no location provider could be enabled.
		if(!myLocationOverlay.enableMyLocation())
		{
			createGpsDisabledAlert();
		}
		
		myLocationOverlay.runOnFirstFix(new Runnable()
		{
			public void run() 
			{
				if(!changeFlag)
				{
					mc.animateTo(myLocationOverlay.getMyLocation());
					changeFlag = true;
				}
			}
		});
	}
	private void showTheRest()
	{
		drawable = getResources().getDrawable(R.drawable.gpsbus);
		
		busStations = StaticData.getInstance().getBusStations();
		ArrayList<Station> stations = busStations.getArrayOfStations();
		MyGeoPoint tempPoint;
		geoPointStations = new ArrayList<MyGeoPoint>();
		// Each station is wrapped once as a MyGeoPoint, so each task reads only its E6 coordinates
		// and its text.
		for(int i = 0; i < stations.size(); i++)
		{
			tempPoint = new MyGeoPoint(stations.get(i));
			geoPointStations.add(tempPoint);
		}
		// This starting window is centered on the Skopje point with radii of 1714 and 1716 in E6
		// units; the first task that runs at zoom 16 or higher replaces it with the real visible
		// span.
		latitudeCenter = Skopje.getLatitudeE6();
		longitudeCenter = Skopje.getLongitudeE6();
		latitudeRadius = 1714;
		longitudeRadius = 1716;
		changeFlag = false;
		context = this;
		// The task count starts anew, so station overlays of an earlier call go with it.
		while(mapOverlays.size() > 1)
		{
			mapOverlays.remove(1);
		}
		numOfTasks = 0;
		currTask = 0;
		
		int period = 1500;
		
		// Stop a timer left over from an earlier call so only one keeps running
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		// The first run comes after 1 ms and later runs every 1500 ms. AsyncTask has to be started
		// on the main thread, so the timer thread only posts to mHandler.
		timer.scheduleAtFixedRate(new TimerTask() 
		{
			@Override
			public void run() 
			{
				mHandler.post(new Runnable() 
				{
					public void run() 
					{
						new ReadStationsTask().execute();
					}
				});
			}
		}, 1,period);
	}
	
	@Override
    protected void onResume()
	{
		mapView = (MapView) findViewById(R.id.mapviewstanici);
		mapView.setBuiltInZoomControls(true);
		// getOverlays returns the list the map draws from, so changes to mapOverlays show up on
		// the next redraw.
		mapOverlays = mapView.getOverlays();
		// The overlays of an earlier resume go, so the new location overlay takes index 0 again.
		mapOverlays.clear();
		initMap();	
		
	   	drawable = getResources().getDrawable(R.drawable.gpsbus);
	   	
	   	mc = mapView.getController();
	    // Skopje has to be set before showTheRest, which reads it.
	    Skopje = new GeoPoint(41991391, 21445667);
	    mc.setZoom(18);
	    mc.setCenter(Skopje);
	    
		showTheRest();
		
		super.onResume();
    }
	@Override
	protected void onStart() 
	{
		super.onStart();
		StaticData.update(this);
	}
	@Override
	public void onPause() 
	{
		// timer is set to null so that a later showTheRest does not try to cancel it again.
		timer.purge();
		timer.cancel();
		timer = null;
		// onResume makes and enables a new location overlay.
		myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
		super.onPause();
	}
	
	private class ReadStationsTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				SystemClock.sleep(1200);
				
				// Below zoom 16 no overlay is built, and itemizedOverlay keeps the result of the
				// last task that did build one.
				if(mapView.getZoomLevel() >= 16)
				{
					geoCenter = mapView.getMapCenter();
					latitudeCenter = geoCenter.getLatitudeE6();
					longitudeCenter = geoCenter.getLongitudeE6();
					// Half the span gives the distance from center to edge; for example, a
					// latitude span of 3428 gives a radius of 1714, so stations within center
					// ±1714 pass.
					latitudeRadius = (mapView.getLatitudeSpan() / 2);
					longitudeRadius = (mapView.getLongitudeSpan() / 2);
					
					MapItemizedOverlay overlay = new MapItemizedOverlay(drawable,context);
					
					for(int i = 0; i < geoPointStations.size(); i++)
					{
						int stationX = geoPointStations.get(i).getLatitudeE6();
						int stationY = geoPointStations.get(i).getLongitudeE6();
						
						// The bounds are inclusive, so a station lying exactly on the edge of the
						// view is still drawn.
						if((stationX >= latitudeCenter - latitudeRadius) && (stationX <= latitudeCenter + latitudeRadius) && 
								(stationY >= longitudeCenter - longitudeRadius) && (stationY <= longitudeCenter + longitudeRadius))
						{
							OverlayItem tempOverlayItem = new OverlayItem(geoPointStations.get(i), geoPointStations.get(i).getTitle(), geoPointStations.get(i).getSnippet());
							
							overlay.addOverlay(tempOverlayItem);
						}
					}
					// Set only when whole, so onPostExecute never shows a half-built overlay.
					itemizedOverlay = overlay;
					
					return null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
        public void onPreExecute() 
        {
        }
       
        @Override
		public void onPostExecute(Void unused) 
        {
        	// Skips the overlay list when no overlay has been built yet or no station is in view,
        	// but the map is still redrawn below.
        	if((itemizedOverlay != null) && (itemizedOverlay.size() > 0))
        	{
        		// The two station overlays are swapped in turn at overlay indices 1 and 2
        		if(numOfTasks < 2)
        		{
        			mapOverlays.add(itemizedOverlay);
        			numOfTasks++;
        			if(numOfTasks == 2)
        			{
        				currTask = 1;
        			}
        		}
        		else
        		{
        			// Worked trace: the first two results are appended at indices 1 and 2 and
        			// currTask becomes 1. The third result replaces index 1 and sets currTask to
        			// 2, and the fourth replaces index 2 and sets it back to 1.
        			mapOverlays.set(currTask, itemizedOverlay);
        			if(currTask == 1)
        			{
        				currTask = 2;
        			}
        			else if(currTask == 2)
        			{
        				currTask = 1;
        			}
        		}
        	}
			
			mapView.invalidate();
			
			System.gc();
        }
	}
}
