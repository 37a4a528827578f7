/*
 * Drives the unlock screen against two billing services. The default one prices the pro item and
 * refuses every purchase; PaidStore grants whatever is bought. Each test starts MainActivity and
 * waits until App.proVersionDetails is loaded before opening BRInAppBilling, since the shown price
 * comes from those details. The full-version flag is static App state, so it is reset after each
 * test and does not carry over into later tests.
 */
package com.pelrelin.bikerepairfree;

import static com.pelrelin.bikerepairfree.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.UI.Activities.BRInAppBilling;
import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.UI.Guides.BRGuideDetailsFragment;
import com.pelrelin.bikerepairfree.Utilities.App;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.Utilities.IAP.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import billing.StoreBillingService;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {

	/** A store where the user pays: test code only. */
	static class PaidStore extends StoreBillingService {
		/**
		 * SKUs bought through this store, reported as owned afterwards.
		 */
		final List<String> owned = new ArrayList<String>();

		@Override
		public List<String> getOwnedSkus() {
			return owned;
		}

		@Override
		public Intent getBuyIntent(Context context, String sku, String payload) {
			// Records the SKU as owned before returning, so a purchase check after the result sees
			// it; the intent does nothing but lets the activity start for a result.
			owned.add(sku);
			return new Intent("store.BUY");
		}
	}

	@After
	public void backToUnpaid() {
		App.setIsFullVersion(false);
	}

	@Test
	public void unpaidPurchaseFailsAndProStaysLocked() throws Exception {
		start();
		// The details arrive asynchronously after start, and the title read below is built from
		// them.
		waitFor(() -> App.proVersionDetails != null);
		BRInAppBilling billing = Robolectric.buildActivity(BRInAppBilling.class).setup().get();
		// The unlock title ends with the store's price for the pro item.
		assertTrue(((TextView)billing.findViewById(R.id.unlockTitle)).getText().toString().endsWith("$2.99"));

		billing.findViewById(R.id.btnUnlock).performClick();
		// A refused purchase starts no activity and leaves the screen open.
		assertNull(shadowOf(billing).getNextStartedActivity());
		assertFalse(billing.isFinishing());
		// The drivetrain section stays locked without the full version.
		assertTrue(AppUtil.sectionIsLocked("drivetrain"));
	}

	@Test
	public void paidPurchaseGivesFullVersionAndProGuidesOpen() throws Exception {
		start();
		waitFor(() -> App.proVersionDetails != null);
		// The shared helper is replaced before the activity is built, so this screen buys from
		// PaidStore.
		App.sharedIapHelper = new IabHelper(new PaidStore());
		BRInAppBilling billing = Robolectric.buildActivity(BRInAppBilling.class).setup().get();

		billing.findViewById(R.id.btnUnlock).performClick();
		ShadowActivity.IntentForResult purchase = shadowOf(billing).getNextStartedActivityForResult();
		// The purchase is started for a result with request code 10001, and the result is fed back
		// under that same request.
		assertEquals(10001, purchase.requestCode);
		shadowOf(billing).receiveResult(purchase.intent, Activity.RESULT_OK, null);
		// Finishing follows the asynchronous purchase check, so the test runs main-thread work
		// until it happens.
		waitFor(billing::isFinishing);
		assertTrue(App.getIsFullVersion());
		// The success toast is the enjoyTheApp string.
		assertEquals(billing.getString(R.string.enjoyTheApp), ShadowToast.getTextOfLatestToast());

		// A fresh MainActivity sees the full version, so row 2's first guide, locked in the unpaid
		// test, now opens its details.
		MainActivity main = start();
		tapRow(main, 2);
		tapRow(main, 0);
		assertTrue(current(main) instanceof BRGuideDetailsFragment);
	}
}
