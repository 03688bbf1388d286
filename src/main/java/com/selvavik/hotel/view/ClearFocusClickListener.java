/*
 * Click listener set on city-list group headers; a click only clears focus from the header view.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ClearFocusClickListener implements View.OnClickListener {
	final CityListAdapter adapter;

	ClearFocusClickListener(CityListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		view.clearFocus();
	}
}
