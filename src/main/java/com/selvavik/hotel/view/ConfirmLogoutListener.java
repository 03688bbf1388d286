/*
 * Dialog button handler that starts unbinding the shown card through
 * MemberCardDetailActivity.unbindCard and then closes the dialog, just as ConfirmUnbindListener
 * does.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class ConfirmLogoutListener extends DialogChoiceListener {

	ConfirmLogoutListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MemberCardDetailActivity.unbindCard(activity);
		dialog.dismiss();
	}

	final MemberCardDetailActivity activity;

}
