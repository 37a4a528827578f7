/*
 * Lists one part's history entries as stored and appends new ones prefixed with today's date in
 * the default date format. Tapping a row does nothing. The top bar shows the My bikes tab and the
 * part's name with an Up arrow.
 */
package com.pelrelin.bikerepairfree.UI.MyBikes;

import com.pelrelin.bikerepairfree.UI.BRListFragment;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.bo.BRBikePart;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/** A part's history and a field to add an entry, dated today. */
public class BRMyBikesPartsHistoryListFragment extends BRListFragment {
	public BRBikePart bikePart;

	public static BRMyBikesPartsHistoryListFragment newInstance(BRBikePart bikePart) {
		BRMyBikesPartsHistoryListFragment fragment = new BRMyBikesPartsHistoryListFragment();
		fragment.bikePart = bikePart;
		return fragment;
	}

	@Override
	protected ArrayList<String> getRows() {
		// A copy, because the adapter's clear on reload would otherwise empty the history itself.
		return new ArrayList<String>(bikePart.history);
	}

	@Override
	protected boolean hasField() {
		return true;
	}

	@Override
	protected void addRow(String text) {
		// Typing "new chain" stores the formatted date, then ": ", then "new chain".
		bikePart.history.add(DateFormat.getDateInstance().format(new Date()) + ": " + text);
	}

	@Override
	protected void onRowTap(int row) {
	}

	@Override
	protected void updateMainActivity() {
		AppUtil.updateMainActivity(this, 2, bikePart.name, true);
	}
}
