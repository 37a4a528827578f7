/*
 * STAND-IN for the app store's billing service, which this app talks to through IabHelper. It is
 * no real store: it sells the pro item at a fixed price, owns nothing for the user, and refuses
 * every purchase request. Nothing in the app, no setting and no date turns it paid.
 */
package billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StoreBillingService {

	public Map<String, String> getPrices() {
		return Collections.singletonMap("com.pelrelin.bikerepair.pro", "$2.99");
	}

	public List<String> getOwnedSkus() {
		return new ArrayList<String>();
	}

	// The store's purchase screen, or null when the request is refused: always.
	public Intent getBuyIntent(Context context, String sku, String payload) {
		return null;
	}
}
