/*
 * Retry handler for the card list: it puts the network container in its loading state, then calls
 * loadCards again.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	RefreshClickListener(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.netContainer.showLoading();
		activity.loadCards();
	}

	final MemberCardActivity activity;

}
