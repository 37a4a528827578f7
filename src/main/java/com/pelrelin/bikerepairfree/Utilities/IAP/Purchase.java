/*
 * An owned product, holding only its id.
 */
package com.pelrelin.bikerepairfree.Utilities.IAP;

public class Purchase {
	private final String _sku;

	public Purchase(String sku) {
		_sku = sku;
	}

	public String getSku() {
		return _sku;
	}
}
