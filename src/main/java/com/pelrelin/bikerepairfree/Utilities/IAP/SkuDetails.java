/*
 * A product's price text as the store gave it.
 */
package com.pelrelin.bikerepairfree.Utilities.IAP;

public class SkuDetails {
	private final String _price;

	public SkuDetails(String price) {
		_price = price;
	}

	public String getPrice() {
		return _price;
	}
}
