/*
 * Lists a section's problems with the guide list's filtering, highlighting tab 1 and opening a
 * tapped problem's details instead of a guide's.
 */
package com.pelrelin.bikerepairfree.UI.Problems;

import com.pelrelin.bikerepairfree.UI.BRFragmentManager;
import com.pelrelin.bikerepairfree.UI.Guides.BRGuidesListFragment;
import com.pelrelin.bikerepairfree.bo.BRSubject;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.Map;

public class BRProblemsListFragment extends BRGuidesListFragment {

	@Override
	protected Map<String, BRSubject> getDictionary() {
		return BRDataFactory.GetProblemDictionary();
	}

	@Override
	protected int getTabIndex() {
		return 1;
	}

	@Override
	protected void openSubject(String subjectId) {
		// Opens the problem details screen for the id that matches the tapped row.
		BRFragmentManager.OpenDetailsForProblemId(subjectId, this, getFragmentManager());
	}
}
