/*
 * A full-screen host for the steps pager: it hides the status bar and the action bar, then adds a
 * BRDisplayStepsFragment for the subjectId extra into the content view.
 */
package com.pelrelin.bikerepairfree.UI.DisplaySteps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;

/** Shows the steps of the subject in the "subjectId" extra full screen; Back closes it. */
public class BRDisplayStepsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		// Only on first creation; otherwise the fragment manager restores the fragment, and adding
		// another would stack a second pager.
		if (savedInstanceState == null) {
			BRDisplayStepsFragment stepsFragment = new BRDisplayStepsFragment();
			stepsFragment.setSubjectId(getIntent().getStringExtra("subjectId"));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, stepsFragment).commit();
		}
	}
}
