package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

/**
 * Closes the share prompt and opens the WeChat share menu for the card.
 */
final class ShareConfirmListener extends DialogChoiceListener {
	ShareConfirmListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The prompt is dismissed before the share menu opens, so the two never overlap on screen.
		dialog.dismiss();
		MemberCardDetailActivity.showShareMenu(activity);
	}

	final MemberCardDetailActivity activity;
}
