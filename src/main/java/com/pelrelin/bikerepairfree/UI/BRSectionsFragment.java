/*
 * Lists the section titles for either the Guides or the Problems tab. The mode is a "problems"
 * flag kept in the fragment arguments, and a tapped row opens that section's guide list or problem
 * list.
 */
package com.pelrelin.bikerepairfree.UI;

import android.os.Bundle;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.ArrayList;

/** The first screen of the Guides and the Problems tab: the sections. */
public class BRSectionsFragment extends BRListFragment {
	/**
	 * Section ids taken from the same map as getRows' titles, so row n's id is the nth key,
	 * provided the map's keys and values iterate in the same order.
	 */
	private ArrayList<String> _sectionIds = new ArrayList<String>(BRDataFactory.GetSectionTitles().keySet());

	public static BRSectionsFragment newInstance(boolean problems) {
		BRSectionsFragment fragment = new BRSectionsFragment();
		Bundle args = new Bundle();
		args.putBoolean("problems", problems);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requires the arguments set by newInstance.
	 */
	private boolean isProblems() {
		return getArguments().getBoolean("problems");
	}

	@Override
	protected ArrayList<String> getRows() {
		return new ArrayList<String>(BRDataFactory.GetSectionTitles().values());
	}

	@Override
	protected void onRowTap(int row) {
		if (isProblems()) {
			BRFragmentManager.OpenProblemsForSectionId(_sectionIds.get(row), this, getFragmentManager());
		} else {
			BRFragmentManager.OpenGuideListForSectionId(_sectionIds.get(row), this, getFragmentManager());
		}
	}

	@Override
	protected void updateMainActivity() {
		// Problem mode gives tab 1 with the Problems title, otherwise tab 0 with Guides. There is
		// no Up arrow, since this is a tab's root.
		AppUtil.updateMainActivity(this, isProblems() ? 1 : 0, getString(isProblems() ? R.string.problems : R.string.guides), false);
	}
}
