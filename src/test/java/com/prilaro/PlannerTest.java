/*
 * Tests Planner from the main menu. pickStation, pickTime and pickDate drive the real dialogs and
 * are shared with NextBusTest. plan fills the form with a fixed Monday and 8:00, presses create,
 * then waits up to 10 s for either a plan count or a visible error. The assertions cover the
 * direct-trip result, the three error cases, and the recent-station spinners that a later Planner
 * reads back.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

	@Before
	public void loadBusData() throws Exception {
		AppTestSupport.loadResourceData();
	}

	/** Picks a station as the app does: the dialog's map choice, then StationSelection's result. */
	static void pickStation(Activity screen, int dialogButton, String station) {
		// Precondition: the button must open the station-choice dialog. receiveResult delivers the
		// result to onActivityResult without running StationSelection.
		screen.findViewById(dialogButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogMap).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(StationSelection.class.getName(), request.intent.getComponent().getClassName());
		// The copy keeps the request's extras, so a WhichButton set by the screen comes back the
		// way StationSelection returns it.
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent(request.intent).putExtra("StationName", station));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets hour and minute through the time dialog that the button opens. */
	static void pickTime(Activity screen, int hourButton, int hour, int minute) {
		screen.findViewById(hourButton).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The time is set on the dialog and the positive button is clicked, so the dialog's own
		// listener passes the values on as a user's choice would.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sets the date through the date dialog that the button opens; month from 0. */
	static void pickDate(Activity screen, int dayButton, int year, int month, int day) {
		screen.findViewById(dayButton).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Because months count from 0, 11 means the twelfth month.
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Planner plan(String start, String end) throws InterruptedException {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.PlannerButton).performClick();
		Planner planner = Robolectric.buildActivity(Planner.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// A null start skips both picks, which covers the no-station case.
		if (start != null) {
			pickStation(planner, R.id.dialogStart, start);
			pickStation(planner, R.id.dialogEnd, end);
		}
		// This is the same Monday as NextBusTest's MONDAY, so the 8:00 traffic and timetable
		// match.
		pickDate(planner, R.id.plannerDay, 2026, 11, 14);
		pickTime(planner, R.id.plannerHour, 8, 0);
		planner.findViewById(R.id.createPlanButton).performClick();
		TextView number = (TextView) planner.findViewById(R.id.PlannsNumberText);
		TextView error = (TextView) planner.findViewById(R.id.errorTextSpot);
		// The loop stops as soon as the count text is non-empty or the error is visible. On
		// timeout it returns anyway and the assertions report the failure.
		long deadline = System.currentTimeMillis() + 10000;
		while (number.getText().length() == 0 && error.getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return planner;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void plansADirectTripBetweenTwoStationsOfOneLine() throws Exception {
		Planner planner = plan("0 Центар", "4 Ново Лисиче");

		// The count label is the planNumber string followed by " 1".
		assertEquals(planner.getString(R.string.planNumber) + " 1", text(planner.getWindow().getDecorView(), R.id.PlannsNumberText));
		ListView list = (ListView) planner.findViewById(R.id.listViewPlanns);
		assertEquals(1, list.getAdapter().getCount());
		View trip = list.getAdapter().getView(0, null, list);
		assertEquals("2", text(trip, R.id.plannerResultLine));
		assertEquals("Центар", text(trip, R.id.plannerResultLineAddition));
		// The 8:30 bus; three legs at traffic 0.2 x 2.75 (Monday 6:00-9:00) plus 15 s each.
		assertEquals("8:30", text(trip, R.id.plannerResultStartTime));
		assertEquals("8:39", text(trip, R.id.plannerResultStopTime));
		assertEquals("Центар", text(trip, R.id.plannerResultStartStation));
		assertEquals("Ново Лисиче", text(trip, R.id.plannerResultStopStation));
		// On the first plan, the previous button shows its disabled image.
		assertEquals(R.drawable.back_button_disabled, shadowOf(((ImageView) planner
				.findViewById(R.id.planButtonImagePrevious)).getDrawable()).getCreatedFromResId());

		// The stop-station button opens StationLocationMap with extra "stanica" set to 4. Its
		// intent is recorded on the application's shadow.
		trip.findViewById(R.id.plannerResultStopStationButton).performClick();
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StationLocationMap.class.getName(), map.getComponent().getClassName());
		assertEquals(4, map.getIntExtra("stanica", -1));
	}

	@Test
	public void showsTheErrorsForNoStationSameStationAndNoRoute() throws Exception {
		// Each case gets its own Planner through plan.
		Planner none = plan(null, null);
		assertEquals(none.getString(R.string.errorMsgNoStationSelected), text(none.getWindow().getDecorView(), R.id.errorTextSpot));

		Planner same = plan("3 Аеродром", "3 Аеродром");
		assertEquals(same.getString(R.string.errorMsgSameStation), text(same.getWindow().getDecorView(), R.id.errorTextSpot));

		// This asserts that the resource data has no route from 7 to 9.
		Planner noRoute = plan("7 Влае", "9 Драчево");
		assertEquals(noRoute.getString(R.string.errorMsgNoRoute), text(noRoute.getWindow().getDecorView(), R.id.errorTextSpot));
	}

	@Test
	public void recentStationsPersistAndAStartPickedFromThemStaysWhenTheEndIsPicked() throws Exception {
		plan("0 Центар", "4 Ново Лисиче");
		// The new Planner reads back the first one's stations, most recent first: the end station,
		// picked last, sits at index 0.
		Planner again = Robolectric.buildActivity(Planner.class).setup().get();
		Spinner start = (Spinner) again.findViewById(R.id.PlannerSpinnerStartStation);
		assertEquals("4 Ново Лисиче", start.getItemAtPosition(0));
		assertEquals("0 Центар", start.getItemAtPosition(1));

		// Selecting the older entry and then picking an end must leave the start selection
		// unchanged.
		start.setSelection(1);
		pickStation(again, R.id.dialogEnd, "9 Драчево");
		assertEquals("0 Центар", start.getSelectedItem());
		assertEquals("9 Драчево", ((Spinner) again.findViewById(R.id.PlannerSpinnerEndStation)).getSelectedItem());
	}
}
