/*
 * Walks the guide and problem screens of MainActivity by tapping list rows. A free guide opens to
 * its text, a guide in a locked section opens the unlock screen instead, and a problem opens its
 * details. The expected titles and opening texts come from the bundled repair data, so they change
 * when it does.
 */
package com.pelrelin.bikerepairfree;

import static com.pelrelin.bikerepairfree.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.pelrelin.bikerepairfree.UI.Activities.BRInAppBilling;
import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.UI.Guides.BRGuidesListFragment;
import com.pelrelin.bikerepairfree.UI.Problems.BRProblemDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

	/**
	 * Text of the lblText view in the fragment that currently fills the main container.
	 */
	static String shownText(MainActivity activity) {
		return ((TextView)current(activity).getView().findViewById(R.id.lblText)).getText().toString();
	}

	@Test
	public void freeGuideOpensFromSectionsThroughListAndBackReturns() {
		MainActivity activity = start();
		// Row 0 of the sections list is Brakes, and row 0 of its list is the guide whose text is
		// checked below.
		tapRow(activity, 0);
		assertEquals("Brakes", activity.getSupportActionBar().getTitle());
		tapRow(activity, 0);
		assertTrue(shownText(activity).startsWith("Centre the calipers"));

		// Back pops the details fragment and leaves the guide list in the container.
		activity.onBackPressed();
		idle();
		assertTrue(current(activity) instanceof BRGuidesListFragment);
	}

	@Test
	public void proGuideOpensUnlockScreenAndStaysOnList() {
		MainActivity activity = start();
		// Row 2 is a section that is not free, so tapping its first guide starts BRInAppBilling.
		tapRow(activity, 2);
		tapRow(activity, 0);

		assertEquals(BRInAppBilling.class.getName(), started(activity));
		assertTrue(current(activity) instanceof BRGuidesListFragment);
		// The one back stack entry is the guide list pushed over the sections; the locked guide
		// added none.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void problemOpensFromListToDetails() {
		MainActivity activity = start();
		// Tab 1 is the problems tab; showTab is called directly, so idle is needed for the
		// fragment change to run.
		activity.showTab(1);
		idle();
		tapRow(activity, 0);
		tapRow(activity, 0);

		assertTrue(current(activity) instanceof BRProblemDetailsFragment);
		assertTrue(shownText(activity).startsWith("Squealing"));
	}
}
