/*
 * Reuses the guide details screen for a problem: subjects come from the problem dictionary, and
 * tab 1, Problems, is highlighted.
 */
package com.pelrelin.bikerepairfree.UI.Problems;

import com.pelrelin.bikerepairfree.UI.Guides.BRGuideDetailsFragment;
import com.pelrelin.bikerepairfree.bo.BRSubject;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.Map;

public class BRProblemDetailsFragment extends BRGuideDetailsFragment {

	@Override
	protected Map<String, BRSubject> getDictionary() {
		return BRDataFactory.GetProblemDictionary();
	}

	@Override
	protected int getTabIndex() {
		return 1;
	}
}
