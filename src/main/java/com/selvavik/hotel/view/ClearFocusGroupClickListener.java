/*
 * Click listener set on favorites group headers; a click only clears focus from the clicked header
 * view and does nothing more.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ClearFocusGroupClickListener implements View.OnClickListener {
	final FavoriteListAdapter adapter;

	ClearFocusGroupClickListener(FavoriteListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		view.clearFocus();
	}
}
