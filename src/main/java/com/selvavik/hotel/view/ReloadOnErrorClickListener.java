package com.selvavik.hotel.view;

import android.view.View;

/**
 * The title bar's share icon: opens the share menu for the card.
 */
final class ReloadOnErrorClickListener implements View.OnClickListener {

	ReloadOnErrorClickListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MemberCardDetailActivity.showShareMenu(activity);
	}

	final MemberCardDetailActivity activity;

}
