/*
 * Wraps StoreBillingService for two flows. launchPurchaseFlow keeps the request code, product and
 * listener. The host activity must then pass its results to handleActivityResult, which checks the
 * store's owned items and reports once. queryInventoryAsync reads owned items and prices on a new
 * thread and posts the result to the main thread through _mainHandler.
 */
package com.pelrelin.bikerepairfree.Utilities.IAP;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import billing.StoreBillingService;

/** Talks to the store's billing service. Listeners are called on the main thread. */
public class IabHelper {
	private final StoreBillingService _service;
	private final Handler _mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * -1 until a purchase is launched; together with the null listener check, this means no result
	 * is claimed before then.
	 */
	private int _requestCode = -1;
	private String _purchasingSku;
	private OnIabPurchaseFinishedListener _purchaseListener;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public IabHelper(StoreBillingService service) {
		_service = service;
	}

	// The purchase screen's result comes back through handleActivityResult; a refusal at once.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
		Intent buyIntent = _service.getBuyIntent(act, sku, payload);
		if (buyIntent == null) {
			// A refusal is reported at once and leaves any earlier pending purchase as it was.
			listener.onIabPurchaseFinished(new IabResult(false, "The store refused the purchase of " + sku), null);
			return;
		}
		// Only one purchase is tracked; a second launch replaces the stored listener.
		_requestCode = requestCode;
		_purchasingSku = sku;
		_purchaseListener = listener;
		act.startActivityForResult(buyIntent, requestCode);
	}

	// True for the purchase this helper launched: it succeeds when the store then owns the item.
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A different code or no pending purchase means the result is not this helper's, so false
		// lets the caller handle it.
		if (requestCode != _requestCode || _purchaseListener == null) return false;

		OnIabPurchaseFinishedListener listener = _purchaseListener;
		// Cleared before the callback, so a repeated result for the same code returns false and
		// the listener fires at most once.
		_purchaseListener = null;
		// RESULT_OK alone is not enough: the store must also list the product as owned. A cancel
		// reports failure with code 0.
		if (resultCode == Activity.RESULT_OK && _service.getOwnedSkus().contains(_purchasingSku)) {
			listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful"), new Purchase(_purchasingSku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "Purchase not completed, result code " + resultCode), null);
		}
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(() -> {
			IabResult result;
			Inventory inventory = new Inventory();
			try {
				for (String sku : _service.getOwnedSkus()) inventory._purchases.put(sku, new Purchase(sku));
				for (Map.Entry<String, String> item : _service.getPrices().entrySet()) {
					inventory._details.put(item.getKey(), new SkuDetails(item.getValue()));
				}
				result = new IabResult(true, "Inventory refreshed");
			} catch (RuntimeException e) {
				result = new IabResult(false, "Inventory query failed: " + e.getMessage());
			}
			// Copied to an effectively final local so the posted lambda can capture it.
			IabResult answer = result;
			// Posting runs the listener on the main looper, whatever thread did the work.
			_mainHandler.post(() -> listener.onQueryInventoryFinished(answer, inventory));
		}).start();
	}
}
