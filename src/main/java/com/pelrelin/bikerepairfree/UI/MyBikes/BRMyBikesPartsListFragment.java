/*
 * Lists a bike's parts by name and adds a part with the typed name; each new part starts with an
 * empty history. Tapping a row opens that part's history. The title joins the bike name, " - " and
 * the parts label.
 */
package com.pelrelin.bikerepairfree.UI.MyBikes;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.BRFragmentManager;
import com.pelrelin.bikerepairfree.UI.BRListFragment;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.bo.BRBike;
import com.pelrelin.bikerepairfree.bo.BRBikePart;

import java.util.ArrayList;

public class BRMyBikesPartsListFragment extends BRListFragment {
	/**
	 * The bike object from the caller; new parts are added straight to it before the list saves.
	 */
	public BRBike bike;

	public static BRMyBikesPartsListFragment newInstance(BRBike bike) {
		BRMyBikesPartsListFragment fragment = new BRMyBikesPartsListFragment();
		fragment.bike = bike;
		return fragment;
	}

	@Override
	protected ArrayList<String> getRows() {
		ArrayList<String> rows = new ArrayList<String>();
		for (BRBikePart part : bike.parts) rows.add(part.name);
		return rows;
	}

	@Override
	protected boolean hasField() {
		return true;
	}

	@Override
	protected void addRow(String text) {
		// Appended last, matching the row order that getRows produces from bike.parts.
		bike.parts.add(new BRBikePart(text));
	}

	@Override
	protected void onRowTap(int row) {
		BRFragmentManager.OpenBikePartsHistory(bike.parts.get(row), this, getFragmentManager());
	}

	@Override
	protected void updateMainActivity() {
		// For example, a bike named "Road" gives "Road - " followed by the parts string.
		AppUtil.updateMainActivity(this, 2, bike.name + " - " + getString(R.string.parts), true);
	}
}
