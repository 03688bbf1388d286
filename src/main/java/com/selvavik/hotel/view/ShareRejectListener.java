/*
 * Answers the decline button of the share prompt by closing the dialog, so no share menu opens.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

/**
 * Closes the share prompt without sharing.
 */
final class ShareRejectListener extends DialogChoiceListener {
	ShareRejectListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is the entire response, whichever button index arrives.
		dialog.dismiss();
	}

	final MemberCardDetailActivity activity;
}
