/*
 * Checks that the glossary screen shows the diagram for the current language: the MTB image when
 * it opens, and the road image once the ROAD radio button is checked, with Cancel finishing the
 * activity. The same helper runs under the default, es and fr resource qualifiers, and each run
 * expects its own file names.
 */
package com.pelrelin.bikerepairfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioButton;

import com.pelrelin.bikerepairfree.UI.Activities.BRBikeGlossary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {

	/** Checks the image loaded at start and after ROAD is picked, then that Cancel closes. */
	static void assertGlossaryImages(String mtbFile, String roadFile) {
		BRBikeGlossary glossary = Robolectric.buildActivity(BRBikeGlossary.class).setup().get();
		WebView webView = (WebView)glossary.findViewById(R.id.webView);
		// The trailing quote pins the end of the file name: glossary/mtb_bike_glossary.jpg' does
		// not match a page that loads glossary/mtb_bike_glossary_es.jpg', so the English run fails
		// if the wrong language is shown.
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("glossary/" + mtbFile + "'"));

		((RadioButton)glossary.findViewById(R.id.radioROAD)).setChecked(true);
		// No idle runs between the check and this read, so checking the radio button must reload
		// the WebView straight away.
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("glossary/" + roadFile + "'"));

		// Cancel must finish the activity by itself, with no result to wait for.
		glossary.findViewById(R.id.btnCancel).performClick();
		assertTrue(glossary.isFinishing());
	}

	@Test
	public void englishLoadsPlainImages() {
		assertGlossaryImages("mtb_bike_glossary.jpg", "road_bike_glossary.jpg");
	}

	/**
	 * The es qualifier switches resources to Spanish, which must pick the _es images.
	 */
	@Test
	@Config(qualifiers = "es")
	public void spanishLoadsEsImages() {
		assertGlossaryImages("mtb_bike_glossary_es.jpg", "road_bike_glossary_es.jpg");
	}

	@Test
	@Config(qualifiers = "fr")
	public void frenchLoadsFrImages() {
		assertGlossaryImages("mtb_bike_glossary_fr.jpg", "road_bike_glossary_fr.jpg");
	}
}
