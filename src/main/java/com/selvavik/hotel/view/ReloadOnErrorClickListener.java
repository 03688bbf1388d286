package com.selvavik.hotel.view;

import android.view.View;

/**
 * Starts the unbind directly, with no confirm dialog.
 */
final class ReloadOnErrorClickListener implements View.OnClickListener {

	ReloadOnErrorClickListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.unbindCard();
	}

	final MemberCardDetailActivity activity;

}
