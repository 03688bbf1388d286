/*
 * Keeps an equity row's title view and info container, stored as the row's tag by
 * EquityListAdapter.
 */
package com.selvavik.hotel.view;

import android.view.ViewGroup;
import android.widget.TextView;

final class EquityViewHolder {

	EquityViewHolder(EquityListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView title;
	ViewGroup infoView;
	final EquityListAdapter adapter;

}
