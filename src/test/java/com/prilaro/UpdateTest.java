/*
 * Robolectric tests of the timetable update at start-up. Before each test the bus data is cleared
 * and a local HTTP server is started over the files in stubs/updates. The JVM's HTTP proxy
 * properties point at that server, so the app's update requests reach it. The tests check that a
 * newer served timetable is stored and used, that the resource data stays when Wi-Fi is off or the
 * server is gone, that a stored file with a higher version wins, and that a version line that is
 * not a number, whether stored or served, leaves the resource data in place.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pelrevan.prilaro.R;
import com.sun.net.httpserver.HttpServer;

import dataModel.BusTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import updates.UpdateServer;
import utils.StaticData;
import utils.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Directory whose files the local update server serves.
	 */
	private static final File SERVED = new File("stubs/updates");
	private HttpServer server;

	@Before
	public void startUpdateServer() throws Exception {
		AppTestSupport.forgetBusData();
		// Port 0 lets the system choose a free port; the actual port is read back from the
		// server's address.
		server = UpdateServer.start(0, SERVED);
		// HttpURLConnection honours http.proxyHost and http.proxyPort, so every plain-HTTP request
		// the app makes goes to the local server whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopUpdateServer() {
		// The properties are cleared so later tests do not send HTTP through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private static List<String> served() throws Exception {
		// The served timetable, compared line by line with what the app stored.
		return Files.readAllLines(new File(SERVED, "avtobuskodata.html").toPath(), StandardCharsets.UTF_8);
	}

	/** The app's start, from the launcher activity to the intent that opens the main menu. */
	private static SplashScreen start() throws Exception {
		// Runs the full start, asserts that it reaches MainMenu, and returns the splash so a
		// caller can read its files.
		SplashScreenCodeWell codeWell = Robolectric.buildActivity(SplashScreenCodeWell.class).setup().get();
		Intent toSplash = AppTestSupport.awaitStartedActivity(codeWell, 5000);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, toSplash).setup().get();
		assertEquals(MainMenu.class.getName(), AppTestSupport.awaitStartedActivity(splash, 15000).getComponent().getClassName());
		return splash;
	}

	private static String storedVersion(Context context) throws Exception {
		BufferedReader stored = new BufferedReader(new InputStreamReader(context.openFileInput("DataStorage.txt")));
		// Only the first line, the stored version, is read.
		String version = stored.readLine();
		stored.close();
		return version;
	}

	@Test
	public void startDownloadsANewerTimetableAndRunsOnIt() throws Exception {
		SplashScreen splash = start();
		List<String> stored = Files.readAllLines(new File(splash.getFilesDir(), "DataStorage.txt").toPath(), StandardCharsets.UTF_8);
		// The stored file is the served version "2" followed by the four served lines, which are
		// indexes 1 to 4.
		assertEquals("2", stored.get(0));
		assertEquals(served(), stored.subList(1, 5));
		// Line "12" appears only in the served data, so finding it proves the app runs on the
		// download.
		assertTrue(StaticData.getInstance().getBusLines().getListOfLineNames().contains("12"));
	}

	@Test
	public void withWifiOffOrNoServerTheResourceDataStays() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		// With Wi-Fi off the start keeps the resource version and the resource lines.
		start();
		assertEquals(app.getString(R.string.version), storedVersion(app));
		assertFalse(StaticData.getInstance().getBusLines().getListOfLineNames().contains("12"));

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		// Second case: Wi-Fi is on but the server is stopped. The stored file and the loaded data
		// are removed so the start has to decide again.
		server.stop(0);
		new File(app.getFilesDir(), "DataStorage.txt").delete();
		AppTestSupport.forgetBusData();
		start();
		assertEquals(app.getString(R.string.version), storedVersion(app));
		assertFalse(StaticData.getInstance().getBusLines().getListOfLineNames().contains("12"));
	}

	@Test
	public void aStoredFileWithAHigherVersionWinsAndUpdatesKeepTheTrafficSlots() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A stored file with version 99 and the served lines, a higher version than the resource
		// data has.
		PrintWriter out = new PrintWriter(app.openFileOutput("DataStorage.txt", Context.MODE_PRIVATE));
		out.append("99\n");
		for (String line : served()) {
			out.append(line + "\n");
		}
		out.close();

		// Reading the stored file makes line "12" appear without any download.
		StaticData.update(app);
		assertTrue(StaticData.getInstance().getBusLines().getListOfLineNames().contains("12"));

		// Monday after 22:00: the last slot, 0.3 x 2.75, after one update and after another.
		Date monday = new Date(126, 11, 14);
		// Repeating the check after a second update shows that updating twice still leaves the
		// 22:00 slot on Monday at 0.3 × 2.75.
		assertEquals(0.3 * 2.75, TimeUtil.getInstance().getTrafficIndex(new BusTime("23:00"), monday), 1e-9);
		StaticData.update(app);
		assertEquals(0.3 * 2.75, TimeUtil.getInstance().getTrafficIndex(new BusTime("23:00"), monday), 1e-9);
	}

	@Test
	public void aBadVersionLineFromTheServerOrInTheStoredFileLeavesTheResourceData() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PrintWriter out = new PrintWriter(app.openFileOutput("DataStorage.txt", Context.MODE_PRIVATE));
		// A version line that is not a number; after update, the stored version is the resource
		// version.
		out.append("x\n");
		out.close();
		StaticData.update(app);
		assertEquals(app.getString(R.string.version), storedVersion(app));

		// A server whose version file is empty. The old server is stopped and the proxy port is
		// moved to the new one, because each start takes a new port; @After then stops this new
		// server.
		File emptyVersion = Files.createTempDirectory("updates").toFile();
		Files.write(new File(emptyVersion, "avtobuskoversion.html").toPath(), new byte[0]);
		server.stop(0);
		server = UpdateServer.start(0, emptyVersion);
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The bad stored file is written again and the data cleared, so the start meets both a bad
		// stored version and an empty served one.
		out = new PrintWriter(app.openFileOutput("DataStorage.txt", Context.MODE_PRIVATE));
		out.append("x\n");
		out.close();
		AppTestSupport.forgetBusData();
		start();
		assertEquals(app.getString(R.string.version), storedVersion(app));
	}
}
