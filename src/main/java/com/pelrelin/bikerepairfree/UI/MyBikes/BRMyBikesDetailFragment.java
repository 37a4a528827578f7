/*
 * Shows a bike's name on the shared details layout, with the button relabelled to open that bike's
 * parts list. The bike is passed as an object through newInstance and read in onCreateView. The
 * top bar shows the My bikes tab, the bike's name and an Up arrow.
 */
package com.pelrelin.bikerepairfree.UI.MyBikes;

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
import com.pelrelin.bikerepairfree.bo.BRBike;

public class BRMyBikesDetailFragment extends Fragment {
	/**
	 * Held in a field rather than the arguments Bundle, so it is set only through newInstance.
	 */
	public BRBike bike;

	public static BRMyBikesDetailFragment newInstance(BRBike bike) {
		BRMyBikesDetailFragment fragment = new BRMyBikesDetailFragment();
		fragment.bike = bike;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.details_fragment, container, false);

		// 2 is the My bikes index in MainActivity.showTab.
		AppUtil.updateMainActivity(this, 2, bike.name, true);

		((TextView)fragmentView.findViewById(R.id.lblTitle)).setText(bike.name);
		Button btnParts = (Button)fragmentView.findViewById(R.id.btnOpen);
		btnParts.setText(R.string.parts);
		// Passes the same bike object on, so parts added there belong to this bike.
		btnParts.setOnClickListener(v -> BRFragmentManager.OpenBikePartsFragment(bike, this, getFragmentManager()));

		return fragmentView;
	}
}
