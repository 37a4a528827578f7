/*
 * Lists the subjects of one section by filtering the dictionary from getDictionary on the section
 * id, and opens a tapped subject through openSubject. The title is the section's title. The
 * problem subclass overrides the dictionary, the tab index and openSubject.
 */
package com.pelrelin.bikerepairfree.UI.Guides;

import com.pelrelin.bikerepairfree.UI.BRFragmentManager;
import com.pelrelin.bikerepairfree.UI.BRListFragment;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.bo.BRSubject;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.ArrayList;
import java.util.Map;

/** The guides of one section. BRProblemsListFragment lists problems the same way. */
public class BRGuidesListFragment extends BRListFragment {
	private String _sectionId;
	/**
	 * Parallel to the rows: getRows fills both together, so row n opens _subjectIds element n.
	 */
	private ArrayList<String> _subjectIds = new ArrayList<String>();

	public void setSectionId(String sectionId) {
		_sectionId = sectionId;
	}

	protected Map<String, BRSubject> getDictionary() {
		return BRDataFactory.GetGuideDictionary();
	}

	protected int getTabIndex() {
		return 0;
	}

	protected void openSubject(String subjectId) {
		BRFragmentManager.OpenGuideDetailsForSubjectId(subjectId, this, getFragmentManager());
	}

	@Override
	protected ArrayList<String> getRows() {
		ArrayList<String> rows = new ArrayList<String>();
		// Cleared first, so a second getRows call does not append ids and shift the mapping.
		_subjectIds.clear();
		for (BRSubject subject : getDictionary().values()) {
			// With _sectionId unset, equals(null) is false for every subject and the list is
			// empty.
			if (subject.getSectionID().equals(_sectionId)) {
				_subjectIds.add(subject.id);
				rows.add(subject.title);
			}
		}
		return rows;
	}

	@Override
	protected void onRowTap(int row) {
		openSubject(_subjectIds.get(row));
	}

	@Override
	protected void updateMainActivity() {
		// The title is the section's title looked up by id; Up is shown because this is pushed
		// over the sections.
		AppUtil.updateMainActivity(this, getTabIndex(), BRDataFactory.GetSectionTitles().get(_sectionId), true);
	}
}
