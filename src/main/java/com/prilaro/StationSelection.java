/*
 * Lets the user pick a station on a map; setTheResult returns a station name to the caller. Each
 * onResume clears the overlays, adds a my-location overlay with compass at index 0, centers on the
 * Skopje point at zoom 18 and calls showTheRest, which starts a 1500 ms timer. Each tick posts a
 * ReadStationsTask that sleeps 1200 ms, then builds a SelectiveMapItemizedOverlay of the stations
 * in view, handing it this activity; onPostExecute puts that overlay in slot 1 or 2. If location
 * can't be enabled, a dialog offers the location settings, and on the first fix the map moves to
 * the user.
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

import utils.SelectiveMapItemizedOverlay;
import utils.StaticData;

public class StationSelection extends MapActivity {
	//from xml
	private MapView mapView;
	//Overlays
	private List<Overlay> mapOverlays;
	private MyLocationOverlay myLocationOverlay;
	private MapController mc;
	//Drawable
	private Drawable drawable;
	//Itemized overlay
	private volatile SelectiveMapItemizedOverlay itemizedOverlay;
	//All bus stations
	private BusStations busStations;
	private ArrayList<MyGeoPoint> geoPointStations;
	/**
	 * Default center used until a location fix arrives; set on each onResume.
	 */
	private GeoPoint Skopje;
	private GeoPoint geoCenter;
	//Visible area
	private int latitudeCenter;
	private int longitudeCenter;
	private int latitudeRadius;
	private int longitudeRadius;
	
	//changeflag
	private boolean changeFlag;
	
	//activity
	private StationSelection stationSelection;
	
	//context
	private Context context;
	
	//Killing threads
	private Timer timer;
	private Handler mHandler = new Handler();
	/**
	 * numOfTasks counts station overlays added, up to two; currTask is the slot the next one
	 * replaces after that, switching between 1 and 2.
	 */
	private int numOfTasks,currTask;
	
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.selection_map); 
	 }	 
	 
	 /**
	  * The dialog can't be dismissed without a choice: yes opens the location settings, while no
	  * calls showTheRest again, which restarts the timer and the overlay slots.
	  */
	 private void createGpsDisabledAlert() {
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage(getResources().getText(R.string.gpsOptionDisabled))
		           .setCancelable(false)
		           .setPositiveButton(getResources().getText(R.string.yes).toString(),
		           new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog,  int id) {
		                    showGpsOptions();
		               }
		           });
		    builder.setNegativeButton(getResources().getText(R.string.no).toString(),
		           new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                    showTheRest();
		                    dialog.cancel();
		               }
		           });
		    AlertDialog gpsAlert = builder.create();
		    gpsAlert.show();
		}
	 
		private void showGpsOptions() {
		    Intent gpsOptionsIntent = new Intent(  
		            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
		    startActivity(gpsOptionsIntent);
		}
	 
	 private void initMap(){
		 myLocationOverlay = new MyLocationOverlay(this,mapView);
		 myLocationOverlay.enableCompass(); 
		 mapOverlays.add(myLocationOverlay);
		 // enableMyLocation returns false when no location provider could be enabled.
		 if(myLocationOverlay.enableMyLocation()==false){
			 createGpsDisabledAlert();		
		 }
		 myLocationOverlay.runOnFirstFix(new Runnable() { 
			public void run() {
				// The map moves to the user only while changeFlag is false, which showTheRest sets
				// on each call.
				if(!changeFlag){
					mc.animateTo(myLocationOverlay.getMyLocation());
					changeFlag=true;
				}
			}
		 });
	 }
	 
	private void showTheRest(){
		 
		 drawable= this.getResources().getDrawable(R.drawable.gpsbus);
		
		 busStations=StaticData.getInstance().getBusStations();
		 ArrayList<Station> stations = busStations.getArrayOfStations();
		 geoPointStations = new ArrayList<MyGeoPoint>();
		 for(int i=0;i<stations.size();i++){
			MyGeoPoint tempPoint=new MyGeoPoint(stations.get(i));
			geoPointStations.add(tempPoint);
		 }
		 
		 latitudeCenter=Skopje.getLatitudeE6();
		 longitudeCenter=Skopje.getLongitudeE6();
		 latitudeRadius=1714;
		 longitudeRadius=1716;
		 
		 changeFlag=false;
		 
		 // This activity is handed to each overlay the task builds.
		 stationSelection=this;
		 
		 context=this;
		 
		 //The task count starts anew, so station overlays of an earlier call go with it
		 while(mapOverlays.size()>1)
			 mapOverlays.remove(1);
		 numOfTasks=0;
		 currTask=0;
		 
		 // Each tick's task sleeps 1200 ms of this 1500 ms period before reading the map.
		 int period=1500;
		 
		    //Stop a timer of an earlier call, so only one keeps running
		    if(timer!=null)
		    	timer.cancel();
		    timer=new Timer();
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
	 
	 /**
	  * Returns the chosen name under StationName in the intent that started this activity, with
	  * RESULT_OK, and closes; a false response leaves the activity open.
	  */
	 public void setTheResult(boolean response,String stationName){
		 if(response){
			 	Intent intent=getIntent();
		    	intent.putExtra("StationName", stationName);
			 	setResult(RESULT_OK,intent);
			 	finish();	 			 
		 }
	 }
	 
	 @Override
	   protected void onResume() {
	     //Map layout handler
	     mapView = (MapView)findViewById(R.id.mapviewstaniciselection);
	     mapView.setBuiltInZoomControls(true);
	     //For adding overlays
	     mapOverlays = mapView.getOverlays();
	     //Overlays of an earlier resume go, so my location overlay takes index 0 again
	     mapOverlays.clear();
	     //My location overlay
	     initMap();
	     //Draw
	     drawable= this.getResources().getDrawable(R.drawable.gpsbus);
	     //Map controller
	     mc=mapView.getController();
	     //GeoPoint Skopje
	     Skopje=new GeoPoint(41991391,21445667);
	     //Default zoom and default location if our location unknown, and center the map
	     mc.setZoom(18);
	     mc.setCenter(Skopje);
	     //And the rest..
	     showTheRest();
	     super.onResume();
	 }
	  
	 @Override
	 protected void onStart(){
		 super.onStart();
		 // Called before onResume whenever the activity starts or returns from being stopped, as
		 // when coming back from the location settings.
		 StaticData.update(this);
	 }
		 
		 
		 private class ReadStationsTask extends AsyncTask<Void, Void, Void> {
			    
		    	 @Override
		    	 public void onPreExecute() {    		 
		    	 }   	   
		     
		     
		     @SuppressWarnings("deprecation")
			@Override  
		     protected Void doInBackground(Void... unused) {
		    		try{
		    			// Waits 1200 ms on the background thread before reading the map's zoom and
		    			// center.
		    			SystemClock.sleep(1200);
		    			if(mapView.getZoomLevel()>=16){
		
			    			 geoCenter = mapView.getMapCenter();
			    			 latitudeCenter=geoCenter.getLatitudeE6();
			    			 longitudeCenter=geoCenter.getLongitudeE6();
			    			 // Half the span bounds the box: a longitude center of 21000000 with
			    			 // span 3432 keeps stations from 20998284 to 21001716, edges included.
			    			 latitudeRadius=mapView.getLatitudeSpan()/2;
			    			 longitudeRadius=mapView.getLongitudeSpan()/2;
							 SelectiveMapItemizedOverlay overlay= new SelectiveMapItemizedOverlay(drawable,context,stationSelection);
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
		    		}catch(Exception e){
		    			// Any failure while reading the map or building the overlay is printed and
		    			// leaves itemizedOverlay as it was.
		    			e.printStackTrace();
		    		}
		     	 return null;
		      }
		    
		     @Override
		     public void onPostExecute(Void unused) {
		    	 // Empty results are not shown; e.g. add A at slot 1, add B at slot 2, then C
		    	 // replaces A at slot 1 and D replaces B at slot 2, so the newest two stay.
		    	 if(itemizedOverlay!=null && itemizedOverlay.size()>0){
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
		 // The timer stops while paused; onResume makes a new one through showTheRest, along with
		 // a new location overlay through initMap.
		 timer.purge();
		 timer.cancel();
		 timer=null;
		 //onResume makes and enables a new location overlay
		 myLocationOverlay.disableMyLocation();
		 myLocationOverlay.disableCompass();
		 super.onPause();
	 }
	 

	 
}
