/*
 * Confirms unbinding: it calls MemberCardDetailActivity.unbindCard for the shown card and then
 * dismisses the dialog, whichever button index was passed.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class ConfirmUnbindListener extends DialogChoiceListener {

	ConfirmUnbindListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MemberCardDetailActivity.unbindCard(activity);
		dialog.dismiss();
	}

	final MemberCardDetailActivity activity;

}
