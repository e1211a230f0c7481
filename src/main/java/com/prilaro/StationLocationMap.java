/*
 * Shows a map centered on the station whose index arrives in the intent extra stanica, and keeps
 * redrawing markers for the stations in view. Each onResume clears the map's overlays, adds a
 * my-location overlay at index 0, centers at zoom 18 and calls showTheRest, which starts a timer
 * firing every 400 ms. Each tick posts a ReadStationsTask to the main thread; the task builds an
 * overlay of the visible stations in the background, and onPostExecute puts it in overlay slot 1
 * or 2. onPause cancels the timer and the compass.
 */
package com.prilaro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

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

public class StationLocationMap extends MapActivity {
	//from xml
	private MapView mapView;
	//Overlays
	private List<Overlay> mapOverlays;
	private MyLocationOverlay myLocationOverlay;
	private MapController mc;
	//Drawable
	private Drawable drawable;
	//Itemized overlay
	private volatile MapItemizedOverlay itemizedOverlay;
	//All bus stations
	private BusStations busStations;
	private ArrayList<MyGeoPoint> geoPointStations;
	
	private MyGeoPoint stationPoint;
	private GeoPoint geoCenter;
	
	//Visible area
	private int latitudeCenter;
	private int longitudeCenter;
	private int latitudeRadius;
	private int longitudeRadius;
	
	//context
	private Context context;
	
	//Killing threads
	private Timer timer;
	/**
	 * Created with the activity on the main thread, so runnables posted from the timer thread run
	 * there, where AsyncTask.execute must be called.
	 */
	private Handler mHandler = new Handler();
	/**
	 * numOfTasks counts station overlays added so far, up to two; currTask is the slot the next
	 * overlay replaces once both exist, switching between 1 and 2.
	 */
	private int numOfTasks,currTask;
	
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.stations_map); 
	 }	 
	 
	 private void initMap(){
		 myLocationOverlay = new MyLocationOverlay(this,mapView);
		 myLocationOverlay.enableCompass(); 
		 mapOverlays.add(myLocationOverlay);
	 }
	 
	private void showTheRest(){
		 
		 drawable= this.getResources().getDrawable(R.drawable.gpsbus);
		
		 busStations=StaticData.getInstance().getBusStations();
		 ArrayList<Station> stations = busStations.getArrayOfStations();
		 geoPointStations = new ArrayList<MyGeoPoint>();
		 // Each station is wrapped once here, so each tick only filters this list.
		 for(int i=0;i<stations.size();i++){
			MyGeoPoint tempPoint=new MyGeoPoint(stations.get(i));
			geoPointStations.add(tempPoint);
		 }
		 
		 latitudeCenter=stationPoint.getLatitudeE6();
		 longitudeCenter=stationPoint.getLongitudeE6();
		 latitudeRadius=1714;
		 longitudeRadius=1716;
		 
		 context=this;
		 
		 numOfTasks=0;
		 currTask=0;
		 
		 int period=400;
		 
		    timer=new Timer();
			// Starts after 1 ms and repeats every 400 ms on the timer's own thread.
			timer.scheduleAtFixedRate(new TimerTask()
			{
			  public void run()
			  {
				  mHandler.post(new Runnable() {
					  @Override
					  public void run() {
						 (new ReadStationsTask()).execute();
					  }
				  });
			  }
			}, 1, period);
	 }
	 
	 @Override
	   protected void onResume() {
	     super.onResume();
	     
	     //Map layout handler
	     mapView = (MapView)findViewById(R.id.mapviewstanici);
	     mapView.setBuiltInZoomControls(true);
	     
	     //For adding overlays
	     mapOverlays = mapView.getOverlays();
	     //Overlays of an earlier resume go, so my location overlay takes index 0 again
	     mapOverlays.clear();
	     
	     //Map controller
	     mc=mapView.getController();
	     
	     initMap();
	     
	     drawable= this.getResources().getDrawable(R.drawable.gpsbus);
	     //Default zoom
	     mc.setZoom(18);
	     
	     //get the station ID from intent
	     int station=this.getIntent().getIntExtra("stanica", 0);

	     //And convert to geopoint and center
	     stationPoint = new MyGeoPoint(StaticData.getInstance().getBusStations().getStation(station));
	     // Centers on the station whose index came in the extra stanica, index 0 when the extra is
	     // absent.
	     mc.setCenter(stationPoint);
	     
	     //And the rest..
	     showTheRest();
	 }
	 
	 @Override
	 protected void onStart(){
		 super.onStart();
		 // Called before onResume whenever the activity starts or returns from being stopped.
		 StaticData.update(this);
	 }
	 
		
		 private class ReadStationsTask extends AsyncTask<Void, Void, Void> {
			    
		    	 @Override
		    	 public void onPreExecute() {    		 
		    	 }   	   
		     
		     
		     @SuppressWarnings("deprecation")
			@Override  
		     protected Void doInBackground(Void... unused) {
		    	synchronized (this){
		    		 // Below zoom 16 no overlay is built, and onPostExecute reuses the one left
		    		 // from an earlier run, if any.
		    		 if(mapView.getZoomLevel()>=16){
						 
		    			 geoCenter = mapView.getMapCenter();
		    			 latitudeCenter=geoCenter.getLatitudeE6();
		    			 longitudeCenter=geoCenter.getLongitudeE6();
		    			 // Half the span gives the box around the center; e.g. a center latitude
		    			 // of 41000000 with span 3428 keeps stations from 40998286 to 41001714,
		    			 // edges included.
		    			 latitudeRadius=mapView.getLatitudeSpan()/2;
		    			 longitudeRadius=mapView.getLongitudeSpan()/2;
						 MapItemizedOverlay overlay= new MapItemizedOverlay(drawable,context);
						 for(int i=0;i<geoPointStations.size();i++){
							 
							 //Draw geopoints in visible area
							 int stationX=geoPointStations.get(i).getLatitudeE6();
							 int stationY=geoPointStations.get(i).getLongitudeE6();
							 if(stationX<latitudeCenter-latitudeRadius)
								 continue;
							 if(stationX>latitudeCenter+latitudeRadius)
								 continue;
							 if(stationY<longitudeCenter-longitudeRadius)
								 continue;
							 if(stationY>longitudeCenter+longitudeRadius)
								 continue;
							 OverlayItem tempOverlayItem=new OverlayItem(geoPointStations.get(i),geoPointStations.get(i).getTitle(),geoPointStations.get(i).getSnippet());
							 overlay.addOverlay(tempOverlayItem);
						 }
						 //Set only when whole, so onPostExecute never shows a half-built overlay
						 itemizedOverlay=overlay;
		    		 }	    		 
		    	}
		     	 return null;
		      }
		    
		     @Override
		     public void onPostExecute(Void unused) {
		    	 // An overlay with no stations in view is not shown, so the markers drawn before
		    	 // stay.
		    	 if(itemizedOverlay!=null && itemizedOverlay.size()>0){
			    	 // The first two results are appended at slots 1 and 2, and after that the
			    	 // older one is replaced: add A, add B, then C replaces A at slot 1 and D
			    	 // replaces B at slot 2.
			    	 if(numOfTasks<2){
			    		 mapOverlays.add(itemizedOverlay);
			    		 numOfTasks++;
			    		 if(numOfTasks==2)
			    			 currTask=1;
			    	 }
			    	 else{
			    		 mapOverlays.set(currTask,itemizedOverlay);
			    		 if(currTask==1)
			    			 currTask=2;
			    		 else if(currTask==2)
			    			 currTask=1;
			    	 }	    	 
		    	 }
		    	 mapView.invalidate();
		    	 System.gc();
		      }
		 }
	
	 
	 @Override
	 public void onPause(){
		 // Stops new ticks while paused; the next onResume calls showTheRest, which makes a fresh
		 // timer.
		 timer.purge();
		 timer.cancel();
		 timer=null;
		 //onResume makes a new location overlay and enables its compass
		 myLocationOverlay.disableCompass();
		 super.onPause();
	 }

	 
}
