package com.prilaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import utils.StaticData;

/** Shared steps of the app's tests. */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Forgets the bus data that an earlier test loaded, as a new process would. */
	public static void forgetBusData() throws Exception {
		// Tests share one JVM, so without this the singleton from an earlier test would carry
		// over. The field is private, so it is cleared by reflection.
		Field instance = StaticData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Loads the bus data of the resources, as the splash screen leaves it on a first start. */
	public static void loadResourceData() throws Exception {
		forgetBusData();
		StaticData.update(RuntimeEnvironment.getApplication());
	}

	/** Waits for an activity that a Timer or a thread starts, running the main looper meanwhile. */
	public static Intent awaitStartedActivity(Activity activity, long millis) throws InterruptedException {
		// Polls every 20 ms. Work posted from a Timer or another thread runs only when the main
		// looper is idled, so it is idled on each pass.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no activity started within " + millis + " ms");
	}
}
