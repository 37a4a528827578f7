/*
 * Base for the list screens. Subclasses supply the rows, the tap handler and the top-bar update,
 * and may turn on the add field. onCreateView calls updateMainActivity first, then builds an
 * ArrayAdapter over getRows. With hasField true, the Add button passes the trimmed text to addRow,
 * saves, and reloads the rows.
 */
package com.pelrelin.bikerepairfree.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrelin.bikerepairfree.R;
import com.pelrelin.bikerepairfree.factories.BRDataFactory;

import java.util.ArrayList;

/**
 * A screen that lists rows of text. Lists of the user's records also show a field and a button
 * that add a row.
 */
public abstract class BRListFragment extends Fragment {
	/**
	 * Kept so the Add handler can replace the adapter's contents after a row is added.
	 */
	private ArrayAdapter<String> _adapter;

	/**
	 * Row texts in display order; onRowTap gets a position into this same list.
	 */
	protected abstract ArrayList<String> getRows();

	protected abstract void onRowTap(int row);

	protected abstract void updateMainActivity();

	protected boolean hasField() {
		return false;
	}

	/**
	 * Does nothing by default; it is only called when hasField is true.
	 */
	protected void addRow(String text) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.list_fragment, container, false);

		updateMainActivity();

		_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getRows());
		ListView list = (ListView)fragmentView.findViewById(R.id.list);
		list.setAdapter(_adapter);
		list.setOnItemClickListener((parent, view, position, id) -> onRowTap(position));

		if (hasField()) {
			fragmentView.findViewById(R.id.layoutAdd).setVisibility(View.VISIBLE);
			final EditText txtName = (EditText)fragmentView.findViewById(R.id.txtName);
			fragmentView.findViewById(R.id.btnAdd).setOnClickListener(v -> {
				String text = txtName.getText().toString().trim();
				// Input that is empty or only spaces adds nothing.
				if (text.length() == 0) return;
				addRow(text);
				BRDataFactory.SaveBikes();
				txtName.setText("");
				// The rows are reloaded from a fresh getRows rather than by appending the typed
				// text, so they match what addRow stored, such as a dated history entry.
				_adapter.clear();
				_adapter.addAll(getRows());
			});
		}

		return fragmentView;
	}
}
