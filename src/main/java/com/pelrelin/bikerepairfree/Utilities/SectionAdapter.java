/*
 * Maps flat list positions to a section and a row within it, so subclasses work only in section
 * terms. getCount sums numberOfRows over all sections. getItem, getView and onItemClick translate
 * each position with locate before calling the section-based methods.
 */
package com.pelrelin.bikerepairfree.Utilities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are grouped in sections, listed one after another. This app's lists
 * draw no section headers.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public abstract int numberOfSections();

	public abstract int numberOfRows(int section);

	public abstract Object getRowItem(int section, int row);

	public abstract boolean hasSectionHeaderView(int section);

	public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
	}

	/** The section of a list position, and the row within it. */
	private int[] locate(int position) {
		// Subtracts each section's size in turn. With sizes 2 and 3, position 3 passes section 0
		// and becomes section 1, row 1; empty sections are skipped. The position must be below
		// getCount.
		int section = 0;
		while (position >= numberOfRows(section)) position -= numberOfRows(section++);
		return new int[] { section, position };
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < numberOfSections(); section++) count += numberOfRows(section);
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] place = locate(position);
		return getRowItem(place[0], place[1]);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the flat positions, so they shift when rows are added above.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] place = locate(position);
		return getRowView(place[0], place[1], convertView, parent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int[] place = locate(position);
		onRowItemClick(parent, view, place[0], place[1], id);
	}
}
