/*
 * Robolectric tests of StationsMap, StationSelection and StationLocationMap. Markers appear from
 * timers and background tasks, so tests poll the main looper until an ItemizedOverlay shows. The
 * shadow LocationManager controls the location: disabling GPS brings up the screens' alert, and
 * simulateLocation feeds a fix. Each test pauses its screens at the end.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.pelrevan.prilaro.R;

import dataModel.Station;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.StaticData;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	/**
	 * Resetting the singleton before each test means every test sees the data as loaded from
	 * resources, not whatever an earlier test left in the same JVM.
	 */
	@Before
	public void loadBusData() throws Exception {
		AppTestSupport.loadResourceData();
	}

	/**
	 * The shadow of this manager controls the providers and fixes that the screens receive from
	 * the same service.
	 */
	private static LocationManager locations() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Runs the screen's timer and background tasks until a layer of station markers shows. */
	private static ItemizedOverlay<?> awaitMarkers(MapView map) throws InterruptedException {
		// The search gives up after 15 s. The sleep lets real threads and timers run, and idle
		// then runs whatever they posted to the main thread.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			// The first ItemizedOverlay found is returned; other layers, such as
			// MyLocationOverlay, are skipped.
			for (Overlay overlay : map.getOverlays()) {
				if (overlay instanceof ItemizedOverlay) {
					return (ItemizedOverlay<?>) overlay;
				}
			}
		}
		throw new AssertionError("no station markers");
	}

	/** Taps just above the station's point, inside its marker. */
	private static void tapStation(MapView map, int id) {
		Station station = StaticData.getInstance().getBusStations().getStation(id);
		// Microdegrees per pixel: 360e6 microdegrees spread over 256 × 2^zoom pixels. At zoom 18
		// that is 360e6 / 67108864, about 5.36.
		double scale = 360e6 / (256.0 * (1 << map.getZoomLevel()));
		GeoPoint center = map.getMapCenter();
		// Station getY is used as longitude and getX as latitude. The y offset is subtracted
		// because screen y grows downward.
		float x = (float) (map.getWidth() / 2 + ((int) (station.getY() * 1E6) - center.getLongitudeE6()) / scale);
		float y = (float) (map.getHeight() / 2 - ((int) (station.getX() * 1E6) - center.getLatitudeE6()) / scale) - 8;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Location location(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// Setting the time and the elapsed realtime makes the fix complete and current.
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return here;
	}

	/**
	 * Opening through the main-menu button makes the screen receive exactly the intent MainMenu
	 * sends.
	 */
	private static ActivityController<StationsMap> openStationsMap() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.StationButton).performClick();
		return Robolectric.buildActivity(StationsMap.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	@Test
	public void stationsMapMarksTheStationsInViewAndATapTellsNameAndLines() throws Exception {
		ActivityController<StationsMap> screen = openStationsMap();
		MapView map = (MapView) screen.get().findViewById(R.id.mapviewstanici);
		// At zoom 18 around Skopje's centre only 0 Центар and 1 Плоштад are in view.
		assertEquals(2, awaitMarkers(map).size());

		tapStation(map, 0);
		assertEquals("Станица: 0 Центар\nЛинии: 2-Центар.", ShadowToast.getTextOfLatestToast());
		// Pausing here lets the screen release its location listener before the next test.
		screen.pause();
	}

	@Test
	public void withGpsOffTheAlertOffersSettingsOrJustTheStations() throws Exception {
		// GPS is disabled before the screen opens, because the alert checked next appears during
		// setup.
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ActivityController<StationsMap> settings = openStationsMap();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.get().getString(R.string.gpsOptionDisabled), shadowOf(alert).getMessage().toString());
		// The positive button leads to the system location settings.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings.get()).getNextStartedActivity().getAction());
		settings.pause();

		// "No" after the first markers: those give way to the new ones.
		ActivityController<StationsMap> stations = openStationsMap();
		MapView map = (MapView) stations.get().findViewById(R.id.mapviewstanici);
		ItemizedOverlay<?> first = awaitMarkers(map);
		// The negative button replaces the marker layer. The check below confirms that the old
		// overlay object is gone, and then a new layer with two markers is awaited.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(map.getOverlays().contains(first));
		assertEquals(2, awaitMarkers(map).size());
		stations.pause();
	}

	@Test
	public void stationSelectionWithGpsOffStopsAllItsTimersOnPause() throws Exception {
		shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Intent request = new Intent(RuntimeEnvironment.getApplication(), StationSelection.class).putExtra("WhichButton", "ButtonEnd");
		ActivityController<StationSelection> screen = Robolectric.buildActivity(StationSelection.class, request).setup();
		MapView map = (MapView) screen.get().findViewById(R.id.mapviewstaniciselection);
		ItemizedOverlay<?> first = awaitMarkers(map);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(map.getOverlays().contains(first));
		awaitMarkers(map);

		screen.pause();
		// The first 2.5 s let work already queued at pause finish. A further 3.2 s with no change
		// shows that no timer still replaces layers.
		runFor(2500);
		List<Overlay> paused = new ArrayList<Overlay>(map.getOverlays());
		runFor(3200);
		// List.equals compares element by element, so the same overlay objects must remain in the
		// same order.
		assertEquals(paused, map.getOverlays());
	}

	/** Runs the main looper for a while, as the screen's timers and tasks go on. */
	private static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void mapScreensLetGoOfTheLocationOnPauseAndKeepOneLocationLayerOnResume() throws Exception {
		// The flag tells whether the screen should request location updates after resume;
		// StationLocationMap should not.
		pauseAndResume(openStationsMap(), R.id.mapviewstanici, true);
		Intent selection = new Intent(RuntimeEnvironment.getApplication(), StationSelection.class).putExtra("WhichButton", "ButtonStart");
		pauseAndResume(Robolectric.buildActivity(StationSelection.class, selection).setup(), R.id.mapviewstaniciselection, true);
		Intent location = new Intent(RuntimeEnvironment.getApplication(), StationLocationMap.class).putExtra("stanica", 0);
		pauseAndResume(Robolectric.buildActivity(StationLocationMap.class, location).setup(), R.id.mapviewstanici, false);
	}

	private static void pauseAndResume(ActivityController<?> screen, int mapId, boolean locates) throws Exception {
		MapView map = (MapView) screen.get().findViewById(mapId);
		awaitMarkers(map);
		screen.pause();
		// After pause, no location listener may remain registered.
		assertTrue(shadowOf(locations()).getLocationUpdateListeners().isEmpty());
		screen.resume();
		assertEquals(locates, !shadowOf(locations()).getLocationUpdateListeners().isEmpty());
		awaitMarkers(map);
		int layers = 0;
		for (Overlay overlay : map.getOverlays()) {
			layers += (overlay instanceof MyLocationOverlay) ? 1 : 0;
		}
		// Exactly one MyLocationOverlay must exist, so a resume that adds a layer without removing
		// the old one fails here.
		assertEquals(1, layers);
		// The layer shown is the one that follows the location now.
		shadowOf(locations()).simulateLocation(location(41.991391, 21.445667));
		shadowOf(Looper.getMainLooper()).idle();
		// This takes the location layer to be the first overlay. When the screen does not locate,
		// the layer gets no fix and stays null.
		assertEquals(locates, ((MyLocationOverlay) map.getOverlays().get(0)).getMyLocation() != null);
		screen.pause();
	}

	@Test
	public void theFirstLocationFixCentresTheMap() throws Exception {
		ActivityController<StationsMap> screen = openStationsMap();
		// Both coordinates times 1e6 give whole numbers, 42005000 and 21409000, so the centre can
		// be compared exactly.
		shadowOf(locations()).simulateLocation(location(42.005, 21.409));
		shadowOf(Looper.getMainLooper()).idle();

		GeoPoint center = ((MapView) screen.get().findViewById(R.id.mapviewstanici)).getMapCenter();
		assertEquals(42005000, center.getLatitudeE6());
		assertEquals(21409000, center.getLongitudeE6());
		screen.pause();
	}

	@Test
	public void stationSelectionReturnsTheConfirmedStation() throws Exception {
		// The WhichButton extra is expected back unchanged in the result, as the last assertions
		// check.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), StationSelection.class).putExtra("WhichButton", "ButtonStart");
		ActivityController<StationSelection> screen = Robolectric.buildActivity(StationSelection.class, request).setup();
		MapView map = (MapView) screen.get().findViewById(R.id.mapviewstaniciselection);
		awaitMarkers(map);

		tapStation(map, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.get().getString(R.string.station_selection), shadowOf(confirm).getMessage().toString());
		// Confirming sets RESULT_OK with the full station name and finishes the screen.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		assertEquals("1 Плоштад Македонија", shadowOf(screen.get()).getResultIntent().getStringExtra("StationName"));
		assertEquals("ButtonStart", shadowOf(screen.get()).getResultIntent().getStringExtra("WhichButton"));
		assertTrue(screen.get().isFinishing());
		screen.pause();
	}
}
