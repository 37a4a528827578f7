/*
 * Builds a ViewPager over one subject's steps, looking the id up among guides first and then among
 * problems. The adapter inflates a page for each step on demand, loads its photo from the assets'
 * steps folder, and opens the zoom screen when the photo is tapped. Pages the pager destroys are
 * removed from the container. stepPhotos sets the page count, and stepTexts is read at the same
 * index.
 */
package com.pelrelin.bikerepairfree.UI.DisplaySteps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.UI.Activities.BRPhotoZoomActivity;
import com.pelrelin.bikerepairfree.bo.BRSubject;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.io.IOException;
import java.io.InputStream;

/** The steps of a guide or problem as a pager: a page a step, its photo above its text. */
public class BRDisplayStepsFragment extends Fragment {
	/**
	 * Set by the host activity before the view is created; onCreateView reads it.
	 */
	private String _subjectId;

	public void setSubjectId(String subjectId) {
		_subjectId = subjectId;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = (ViewPager)inflater.inflate(R.layout.steps_fragment, container, false);

		BRSubject guide = BRDataFactory.GetGuideDictionary().get(_subjectId);
		// Guides are searched first, so an id present in both dictionaries shows the guide.
		final BRSubject subject = guide != null ? guide : BRDataFactory.GetProblemDictionary().get(_subjectId);

		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// The page count follows the photos. stepTexts needs at least as many entries,
				// since each page reads the text at its own position.
				return subject.stepPhotos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = inflater.inflate(R.layout.step_page, container, false);
				// The photo is decoded again each time the pager creates the page, and this same
				// bitmap goes to the zoom screen.
				final Bitmap photo = loadPhoto(subject.stepPhotos.get(position));

				ImageView imageStep = (ImageView)page.findViewById(R.id.imageStep);
				imageStep.setImageBitmap(photo);
				imageStep.setOnClickListener(v -> startActivity(BRPhotoZoomActivity.newIntentWithBitmap(getActivity(), photo)));
				((TextView)page.findViewById(R.id.lblStepText)).setText(subject.stepTexts.get(position));

				// The adapter must add the page to the container itself; returning it is not
				// enough.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View)object);
			}
		});

		return pager;
	}

	private Bitmap loadPhoto(String fileName) {
		try {
			// Names are relative to assets/steps, so "a.jpg" opens steps/a.jpg.
			InputStream is = getActivity().getAssets().open("steps/" + fileName);
			Bitmap photo = BitmapFactory.decodeStream(is);
			is.close();
			return photo;
		} catch (IOException e) {
			// A missing asset becomes an unchecked exception that carries the file name.
			throw new RuntimeException(fileName, e);
		}
	}
}
