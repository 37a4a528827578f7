/*
 * Runs the unlock screen for the single in-app product "com.pelrelin.bikerepair.pro" through the
 * shared App.sharedIapHelper. Tapping unlock starts the purchase flow, and onActivityResult hands
 * the store's reply back to the helper. That reply reaches the purchase listener. When the
 * purchase succeeds for this product, the listener asks for the inventory, and the inventory
 * listener sets the app-wide full-version flag. The screen closes only once that flag turns true;
 * each failure is logged to Flurry and the screen stays open.
 */
package com.pelrelin.bikerepairfree.UI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.Utilities.App;
import com.pelrelin.bikerepairfree.Utilities.IAP.IabHelper;
import com.pelrelin.bikerepairfree.Utilities.IAP.IabResult;
import com.pelrelin.bikerepairfree.Utilities.IAP.Inventory;
import com.pelrelin.bikerepairfree.Utilities.IAP.Purchase;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class BRInAppBilling extends ActionBarActivity {
	 // Request code for the purchase flow
    static final int PURCHASE_FLOW_ID = 10001;

	/**
	 * Called by the helper when the purchase flow ends. A failure is logged with its message. On
	 * success, the flag is not set from the Purchase object itself; the inventory is queried
	 * instead.
	 */
	IabHelper.OnIabPurchaseFinishedListener _purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			 if (result.isFailure()) {				 	
					Map<String, String> articleParams = new HashMap<String, String>();

	                 articleParams.put("location", "OnIabPurchaseFinishedListener");
					 articleParams.put("message", result.getMessage());
					 
					 FlurryAgent.logEvent("PURCHASED_FAILED", articleParams);
			 }else if (purchase.getSku().equals("com.pelrelin.bikerepair.pro")){
			    	App.sharedIapHelper.queryInventoryAsync(_receivedInventoryListener);
				 }
		}
	};

	
	
	/**
	 * Decides full-version status only from whether the refreshed inventory holds the pro SKU.
	 */
	IabHelper.QueryInventoryFinishedListener _receivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {	
			if(result.isFailure()) {			
				Map<String, String> articleParams = new HashMap<String, String>();

                articleParams.put("location", "QueryInventoryFinishedListener");
				 articleParams.put("message", result.getMessage());
				
				 FlurryAgent.logEvent("PURCHASED_FAILED", articleParams);
			}else{
				Purchase purchase = inventory.getPurchase("com.pelrelin.bikerepair.pro");

				// The flag is written on every successful query, so an inventory without the pro
				// purchase sets it back to false.
				App.setIsFullVersion(purchase!=null);

				if(App.getIsFullVersion()){				
                    Toast.makeText(App.getContext(), getString(R.string.enjoyTheApp), Toast.LENGTH_LONG).show();
				
				 FlurryAgent.logEvent("PURCHASED_SUCCESS");

                    // The activity closes only here. On any failure path the user stays on the
                    // unlock screen and can tap again.
                    BRInAppBilling.this.finish();

				}else{
					
					Map<String, String> articleParams = new HashMap<String, String>();

                    articleParams.put("location", "QueryInventoryFinishedListener");
					 // The prefix tells this case, a successful query with no pro purchase, apart
					 // from a failed query in the logs.
					 articleParams.put("message", "purchase object null: "+result.getMessage());
					
					 FlurryAgent.logEvent("PURCHASED_FAILED", articleParams);
				
				}

				
			}

		}
	}; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_in_app_billing);

        Button btnUnlock = (Button)findViewById(R.id.btnUnlock);
        TextView title = (TextView)findViewById(R.id.unlockTitle);

        // The price is appended only when the product details were already loaded into
        // App.proVersionDetails. Otherwise the title keeps its layout text.
        if(App.proVersionDetails != null) {
            title.setText(getString(R.string.unlockAll) + " " + App.proVersionDetails.getPrice());
        }

        btnUnlock.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				unlock();
			}
		});
        
        FlurryAgent.logEvent("UNLOCK_SCREEN_VIEW");
	}
	

	public void unlock()
	{		
		FlurryAgent.logEvent("UNLOCK_TAPPED");
	   // The same request code reaches onActivityResult. The last argument is the developer
	   // payload string sent along with the purchase.
	   App.sharedIapHelper.launchPurchaseFlow(this, "com.pelrelin.bikerepair.pro", PURCHASE_FLOW_ID,
	           this._purchaseFinishedListener, "bikeRepairProTokenForPurchase");
	}

	 /**
	  * When the helper returns false, the result is not one it handles, so the default activity
	  * handling runs instead.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     // Pass on the activity result to the helper for handling
	     if (!App.sharedIapHelper.handleActivityResult(requestCode, resultCode, data)) 
	         super.onActivityResult(requestCode, resultCode, data);
	     
	     
	 }

}
