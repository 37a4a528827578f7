/*
 * Wraps a ListView that fills this frame. setAdapter connects a SectionAdapter both as the list's
 * adapter and as its click listener, so taps reach the adapter's section-based handler.
 */
package com.pelrelin.bikerepairfree.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class HeaderListView extends FrameLayout {
	private final ListView _listView;
	private SectionAdapter _adapter;

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_listView = new ListView(context);
		addView(_listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return _listView;
	}

	public void setAdapter(SectionAdapter adapter) {
		_adapter = adapter;
		_listView.setAdapter(adapter);
		_listView.setOnItemClickListener(adapter);
	}

	public void notifyDataChanged() {
		// Requires setAdapter to have been called first.
		_adapter.notifyDataSetChanged();
	}
}
