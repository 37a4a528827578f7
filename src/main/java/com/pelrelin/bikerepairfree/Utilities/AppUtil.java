package com.pelrelin.bikerepairfree.Utilities;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AppUtil {

	/** A section is locked when it is not free and the pro version has not been bought. */
	public static boolean sectionIsLocked(String sectionID) {
		return !BRDataFactory.IsSectionFree(sectionID) && !App.getIsFullVersion();
	}

	public static void setLinerLayoutWeight(ViewGroup view, int weight) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		params.weight = weight;
		view.setLayoutParams(params);
	}

	public static void FlurryLogException(String location, String message) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("location", location);
		params.put("message", String.valueOf(message));
		FlurryAgent.logEvent("EXCEPTION", params);
	}

	/** Sets MainActivity's top bar for a screen, as BRPriceSearchFragment does for its own. */
	public static void updateMainActivity(Fragment fragment, int tabIndex, String title, boolean showHomeButton) {
		MainActivity mainAc = (MainActivity)fragment.getActivity();

		mainAc.refreshTopBar(tabIndex);
		mainAc.setToolBarTitle(title);
		mainAc.showHomeButton(showHomeButton);
	}
}
