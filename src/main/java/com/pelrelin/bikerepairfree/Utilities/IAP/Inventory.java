/*
 * Owned purchases and price details, keyed by product id. The maps are package-private so
 * IabHelper can fill them, and a lookup of an absent id returns null.
 */
package com.pelrelin.bikerepairfree.Utilities.IAP;

import java.util.HashMap;

public class Inventory {
	final HashMap<String, Purchase> _purchases = new HashMap<String, Purchase>();
	final HashMap<String, SkuDetails> _details = new HashMap<String, SkuDetails>();

	public Purchase getPurchase(String sku) {
		return _purchases.get(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return _details.get(sku);
	}
}
