/*
 * Checks MainActivity's tab bar and options menu. It starts on the Guides sections with tab 0
 * highlighted, and tapping a tab shows that tab's fragment and clears the back stack. The menu
 * starts the glossary and unlock screens, and its items hide or show with the tab. Up returns from
 * a pushed list. The tabs are the children of the topBar view, tapped by index.
 */
package com.pelrelin.bikerepairfree;

import static com.pelrelin.bikerepairfree.TestSupport.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.pelrelin.bikerepairfree.UI.Activities.BRBikeGlossary;
import com.pelrelin.bikerepairfree.UI.Activities.BRInAppBilling;
import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.UI.BRPriceSearchFragment;
import com.pelrelin.bikerepairfree.UI.BRSectionsFragment;
import com.pelrelin.bikerepairfree.UI.MyBikes.BRMyBikesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Taps the child of the top bar at that index, then runs the main thread's pending work so the
	 * fragment change has finished.
	 */
	static void tapTab(MainActivity activity, int index) {
		((ViewGroup)activity.findViewById(R.id.topBar)).getChildAt(index).performClick();
		idle();
	}

	static boolean tabSelected(MainActivity activity, int index) {
		// A tab counts as selected when its background is a ColorDrawable of tabSelected; any
		// other background type throws here.
		int color = ((ColorDrawable)((ViewGroup)activity.findViewById(R.id.topBar)).getChildAt(index).getBackground()).getColor();
		return color == activity.getResources().getColor(R.color.tabSelected);
	}

	@Test
	public void startsOnGuidesAndATabTapShowsItsScreen() {
		MainActivity activity = start();
		assertTrue(current(activity) instanceof BRSectionsFragment);
		assertEquals("Guides", activity.getSupportActionBar().getTitle());
		assertTrue(tabSelected(activity, 0));
		assertFalse(tabSelected(activity, 1));

		// Row 0 pushes the section's guide list onto the back stack before the tab changes.
		tapRow(activity, 0);
		tapTab(activity, 2);
		assertTrue(current(activity) instanceof BRMyBikesFragment);
		// Switching tabs drops the pushed list, so no back stack entry remains.
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(tabSelected(activity, 2));
		tapTab(activity, 3);
		assertTrue(current(activity) instanceof BRPriceSearchFragment);
	}

	@Test
	public void menuOpensGlossaryAndUnlockHidesOnPriceSearchAndUpGoesBack() {
		MainActivity activity = start();
		// The activity's own onCreateOptionsMenu fills this RoboMenu, and the visibility checks
		// below read the same instance after the tab changes.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menuGlossary));
		assertEquals(BRBikeGlossary.class.getName(), started(activity));
		activity.onOptionsItemSelected(menu.findItem(R.id.menuUnlock));
		assertEquals(BRInAppBilling.class.getName(), started(activity));

		tapTab(activity, 3);
		// On the price search tab (3) the glossary item is hidden; back on tab 0 the unlock item
		// shows again.
		assertFalse(menu.findItem(R.id.menuGlossary).isVisible());
		tapTab(activity, 0);
		assertTrue(menu.findItem(R.id.menuUnlock).isVisible());

		tapRow(activity, 0);
		// android.R.id.home is the Up item, and it pops the pushed list back to the sections.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		idle();
		assertTrue(current(activity) instanceof BRSectionsFragment);
	}
}
