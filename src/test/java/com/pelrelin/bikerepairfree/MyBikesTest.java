/*
 * Adds bikes, a part and a history entry through the My bikes screens of MainActivity. It checks
 * that a blank name is ignored and that a history entry carries today's date, then recreates the
 * activity and finds the same data again. Screens are reached through list rows and btnOpen, and
 * every check reads the fragment in the main container.
 */
package com.pelrelin.bikerepairfree;

import static com.pelrelin.bikerepairfree.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyBikesTest {

	/**
	 * Types the text into txtName and taps btnAdd on whichever screen is current: bikes, parts or
	 * history.
	 */
	static void add(MainActivity activity, String text) {
		((EditText)current(activity).getView().findViewById(R.id.txtName)).setText(text);
		current(activity).getView().findViewById(R.id.btnAdd).performClick();
	}

	/**
	 * The row's item as the list adapter holds it; the cast assumes these lists hold plain
	 * strings.
	 */
	static String row(MainActivity activity, int row) {
		return (String)((ListView)current(activity).getView().findViewById(R.id.list)).getItemAtPosition(row);
	}

	static int rows(MainActivity activity) {
		return ((ListView)current(activity).getView().findViewById(R.id.list)).getCount();
	}

	@Test
	public void bikesPartsAndHistoryAreAddedAndOutlastRecreation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.showTab(2);
		idle();
		add(activity, "Road bike");
		add(activity, "Gravel bike");
		// A name of only spaces adds no bike, so two rows remain.
		add(activity, "  ");
		assertEquals(2, rows(activity));

		// Bikes are listed in the order they were added, so row 1 is Gravel bike, and its details
		// screen shows that name.
		tapRow(activity, 1);
		assertEquals("Gravel bike", ((TextView)current(activity).getView().findViewById(R.id.lblTitle)).getText().toString());
		current(activity).getView().findViewById(R.id.btnOpen).performClick();
		idle();
		add(activity, "Chain");
		assertEquals("Chain", row(activity, 0));
		tapRow(activity, 0);
		add(activity, "Waxed");
		// A history entry is the current date in the locale's default DateFormat, then a colon and
		// a space, then the text.
		assertEquals(DateFormat.getDateInstance().format(new Date()) + ": Waxed", row(activity, 0));
		// The entry is already in the my_bikes preferences, so adding saves at once.
		assertTrue(activity.getSharedPreferences("my_bikes", 0).getString("bikes", "").contains("Waxed"));

		// Returns to the bikes tab so that list is the current screen when the activity is
		// recreated.
		activity.showTab(2);
		idle();
		activity = controller.recreate().get();
		idle();
		// After recreation Gravel bike is still row 1, and its Chain part still has exactly one
		// history entry.
		assertEquals("Gravel bike", row(activity, 1));
		tapRow(activity, 1);
		current(activity).getView().findViewById(R.id.btnOpen).performClick();
		idle();
		tapRow(activity, 0);
		assertEquals(1, rows(activity));
	}
}
