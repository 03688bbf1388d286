/*
 * Hands control back to the hosting MemberCardActivity with a null card and the bindSucceeded
 * flag. The host returned by getActivity() must be that type, or the cast throws.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ToBindClickListener implements View.OnClickListener {

	ToBindClickListener(MemberCardToBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((MemberCardActivity) activity.getActivity()).handleCardSelected(null, activity.bindSucceeded);
	}

	final MemberCardToBindActivity activity;

}
