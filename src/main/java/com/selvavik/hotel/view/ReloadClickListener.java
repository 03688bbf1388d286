/*
 * Retry button for the detail screen's error panel; it reloads card info by calling reloadCardInfo
 * with true and false.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MemberCardDetailActivity.reloadCardInfo(activity, true, false);
	}

	final MemberCardDetailActivity activity;

}
