/*
 * The immutable outcome of a billing call: a success flag, read inverted through isFailure, and a
 * message.
 */
package com.pelrelin.bikerepairfree.Utilities.IAP;

public class IabResult {
	private final boolean _success;
	private final String _message;

	public IabResult(boolean success, String message) {
		_success = success;
		_message = message;
	}

	public boolean isFailure() {
		return !_success;
	}

	public String getMessage() {
		return _message;
	}
}
