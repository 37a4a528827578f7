/*
 * Opens the rim brake guide's steps from MainActivity on two screen sizes. On the default narrow
 * screen the steps open in BRDisplayStepsActivity, whose first step shows its text and whose photo
 * opens BRPhotoZoomActivity. On a w600dp screen they open instead as a photo pager fragment beside
 * the list, which widens the middle pane. Tapping another row then removes the pager and restores
 * the width.
 */
package com.pelrelin.bikerepairfree;

import static com.pelrelin.bikerepairfree.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.UI.Activities.BRPhotoZoomActivity;
import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.UI.DisplaySteps.BRDisplayStepsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {

	/**
	 * Taps sections row 0, then its guide in row 0, then btnOpen on the guide details; idle lets
	 * the resulting activity start or fragment change happen.
	 */
	static void openRimBrakeSteps(MainActivity activity) {
		tapRow(activity, 0);
		tapRow(activity, 0);
		current(activity).getView().findViewById(R.id.btnOpen).performClick();
		idle();
	}

	/**
	 * Layout weight of the middle pane, which the wide layout changes while the pager shows.
	 */
	static float midWeight(MainActivity main) {
		return ((LinearLayout.LayoutParams)main.findViewById(R.id.layoutMidFragment).getLayoutParams()).weight;
	}

	@Test
	public void narrowScreenShowsStepsActivityAndPhotoZooms() {
		MainActivity main = start();
		openRimBrakeSteps(main);
		Intent stepsIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(BRDisplayStepsActivity.class.getName(), stepsIntent.getComponent().getClassName());
		// The steps screen learns which subject to show from its id in the subjectId extra.
		assertEquals("g_rim_brakes", stepsIntent.getStringExtra("subjectId"));

		// Built from the captured intent, so the activity receives that extra.
		FragmentActivity steps = Robolectric.buildActivity(BRDisplayStepsActivity.class, stepsIntent).setup().get();
		idle();
		TextView stepText = (TextView)steps.findViewById(R.id.lblStepText);
		assertEquals("Loosen the cable pinch bolt a quarter turn.", stepText.getText().toString());

		steps.findViewById(R.id.imageStep).performClick();
		Intent zoomIntent = shadowOf(steps).getNextStartedActivity();
		BRPhotoZoomActivity zoom = Robolectric.buildActivity(BRPhotoZoomActivity.class, zoomIntent).setup().get();
		BitmapDrawable photo = (BitmapDrawable)((ImageView)zoom.findViewById(R.id.imagePhoto)).getDrawable();
		// The photo decoded into the zoom view is 320 pixels wide.
		assertEquals(320, photo.getBitmap().getWidth());
		zoom.findViewById(R.id.btnClose).performClick();
		assertTrue(zoom.isFinishing());
	}

	@Test
	@Config(qualifiers = "w600dp-h960dp")
	public void wideScreenOpensPagerBesideListAndNextScreenClosesIt() {
		MainActivity main = start();
		openRimBrakeSteps(main);
		// On the wide layout no activity starts, and the steps go into containerPhoto.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerPhoto) != null);
		// The middle pane has weight 6 while the pager shows and 4 once it is gone.
		assertEquals(6f, midWeight(main), 0f);

		main.onBackPressed();
		idle();
		// After Back to the guide list, opening a guide again removes the fragment tagged
		// PHOTO_PAGER.
		tapRow(main, 0);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("PHOTO_PAGER"));
		assertEquals(4f, midWeight(main), 0f);
	}
}
