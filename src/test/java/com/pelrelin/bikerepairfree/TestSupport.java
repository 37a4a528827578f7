/*
 * Shared helpers for the Robolectric tests: they start and set up MainActivity, run the main
 * looper's queued work, find the fragment in the main container, tap list rows, read which
 * activity was started, and poll a condition. Most helpers call idle after acting, so the fragment
 * transactions and posted work they trigger are done before the test reads the screen.
 */
package com.pelrelin.bikerepairfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

public class TestSupport {

	public static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup runs create, start and resume, but posted work such as fragment changes waits for
		// this idle.
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Fragment current(FragmentActivity activity) {
		// The fragment in R.id.container, which the tests treat as the current screen; null when
		// the container is empty.
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The class name of the next activity that the given one started. */
	public static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	public static void tapRow(FragmentActivity activity, int row) {
		ListView list = (ListView)current(activity).getView().findViewById(R.id.list);
		// Both position and id are passed as row, and the list's click handler receives them that
		// way.
		list.performItemClick(null, row, row);
		idle();
	}

	/** Runs the main thread's tasks until the condition holds, for five seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of a 10 ms sleep and an idle make the five seconds; a condition that is
		// already true costs no wait.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// The condition is checked again here, so one still false after the last round fails the
		// test instead of letting it carry on.
		assertTrue(condition.getAsBoolean());
	}
}
