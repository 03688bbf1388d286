/*
 * Handles a tap on a category row: it marks that row as selected in the fragment's category
 * adapter, builds an address adapter from the row's list of sub-items and shows that adapter in
 * the fragment's sub-list.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class AdwordsCategoryClickListener implements AdapterView.OnItemClickListener {
	final AdwordsCenterFragment fragment;

	AdwordsCategoryClickListener(AdwordsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		fragment.subAdapter.setSelectedPosition(position);
		List subs = (List) fragment.subAdapter.getItem(position);
		fragment.listener = new AdwordsCenterAddressAdapter(fragment, subs);
		fragment.subInfoList.setAdapter(fragment.listener);
		// Redraws the category list so the selection set above shows up as the highlighted row.
		fragment.subAdapter.notifyDataSetChanged();
	}
}
