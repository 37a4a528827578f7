/*
 * Stores itself as a static context and starts an inventory query on the billing service. The
 * listener runs on the main thread: it sets the full-version flag from whether PRO_SKU is owned
 * and keeps that product's price details. On failure it only logs the message. Until the query
 * answers, getIsFullVersion returns false.
 */
package com.pelrelin.bikerepairfree.Utilities;

import android.app.Application;
import android.content.Context;

import com.pelrelin.bikerepairfree.Utilities.IAP.IabHelper;
import com.pelrelin.bikerepairfree.Utilities.IAP.SkuDetails;

import billing.StoreBillingService;

/**
 * The application: gives static access to its context, the in-app billing helper and the
 * full-version flag, which the inventory query at start sets.
 */
public class App extends Application {
	/**
	 * The product id looked up in both the owned purchases and the price details.
	 */
	public static final String PRO_SKU = "com.pelrelin.bikerepair.pro";

	private static Context _context;
	private static boolean _isFullVersion;
	public static IabHelper sharedIapHelper;
	public static SkuDetails proVersionDetails;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = this;

		sharedIapHelper = new IabHelper(new StoreBillingService());
		sharedIapHelper.queryInventoryAsync((result, inventory) -> {
			if (result.isFailure()) {
				AppUtil.FlurryLogException("App.onQueryInventoryFinished", result.getMessage());
			} else {
				setIsFullVersion(inventory.getPurchase(PRO_SKU) != null);
				proVersionDetails = inventory.getSkuDetails(PRO_SKU);
			}
		});
	}

	public static Context getContext() {
		return _context;
	}

	public static boolean getIsFullVersion() {
		return _isFullVersion;
	}

	public static void setIsFullVersion(boolean isFullVersion) {
		_isFullVersion = isFullVersion;
	}

	public static boolean isSpanishLocal() {
		return getLanguage().equals("es");
	}

	public static boolean isFrenchLocal() {
		return getLanguage().equals("fr");
	}

	private static String getLanguage() {
		// Reads the current configuration's locale, so the answer follows a language change. It
		// requires onCreate to have run.
		return _context.getResources().getConfiguration().locale.getLanguage();
	}
}
