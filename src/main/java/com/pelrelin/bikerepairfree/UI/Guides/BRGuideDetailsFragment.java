/*
 * Shows one subject's title and text, taken from the dictionary given by getDictionary, and wires
 * the button to open that subject's steps. It sets the top bar for the tab from getTabIndex, with
 * the subject title and an Up arrow. The problem subclass changes only those two methods.
 */
package com.pelrelin.bikerepairfree.UI.Guides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.BRFragmentManager;
import com.pelrelin.bikerepairfree.Utilities.AppUtil;
import com.pelrelin.bikerepairfree.bo.BRSubject;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.Map;

/** A guide's title and text, with a button to its steps. BRProblemDetailsFragment does the same for problems. */
public class BRGuideDetailsFragment extends Fragment {
	/**
	 * Must be set before the view is created. It keys both the lookup and the steps screen.
	 */
	private String _subjectID;

	public void setSubjectID(String subjectID) {
		_subjectID = subjectID;
	}

	/**
	 * The source of subjects; the problem subclass returns problems instead.
	 */
	protected Map<String, BRSubject> getDictionary() {
		return BRDataFactory.GetGuideDictionary();
	}

	/**
	 * The tab highlighted while this screen shows: 0 is Guides.
	 */
	protected int getTabIndex() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.details_fragment, container, false);
		BRSubject subject = getDictionary().get(_subjectID);

		// Up is shown because this screen is pushed over a list.
		AppUtil.updateMainActivity(this, getTabIndex(), subject.title, true);

		((TextView)fragmentView.findViewById(R.id.lblTitle)).setText(subject.title);
		((TextView)fragmentView.findViewById(R.id.lblText)).setText(subject.text);
		Button btnSteps = (Button)fragmentView.findViewById(R.id.btnOpen);
		btnSteps.setText(R.string.steps);
		// Passes the same id that was used for the lookup, so the steps shown belong to the
		// subject on screen.
		btnSteps.setOnClickListener(v -> BRFragmentManager.OpenStepsPhotosForStepId(_subjectID, this, getFragmentManager()));

		return fragmentView;
	}
}
