/*
 * Lists bike names from BRDataFactory.GetBikes in list order and adds a new bike to that list from
 * the field; BRListFragment then saves and reloads. A tap opens the bike at the same position.
 */
package com.pelrelin.bikerepairfree.UI.MyBikes;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.BRFragmentManager;
import com.pelrelin.bikerepairfree.UI.BRListFragment;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.bo.BRBike;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.ArrayList;

/** The first screen of the My bikes tab: the user's bikes and a field to add one. */
public class BRMyBikesFragment extends BRListFragment {

	@Override
	protected ArrayList<String> getRows() {
		ArrayList<String> rows = new ArrayList<String>();
		for (BRBike bike : BRDataFactory.GetBikes()) rows.add(bike.name);
		return rows;
	}

	@Override
	protected boolean hasField() {
		return true;
	}

	@Override
	protected void addRow(String text) {
		// Appends, so the new bike is the last row after the reload.
		BRDataFactory.GetBikes().add(new BRBike(text));
	}

	@Override
	protected void onRowTap(int row) {
		// Row n is GetBikes() element n, because getRows walks the list in order.
		BRFragmentManager.OpenBikeFragment(BRDataFactory.GetBikes().get(row), this, getFragmentManager());
	}

	@Override
	protected void updateMainActivity() {
		// No Up arrow, since this is the tab's first screen.
		AppUtil.updateMainActivity(this, 2, getString(R.string.myBikes), false);
	}
}
