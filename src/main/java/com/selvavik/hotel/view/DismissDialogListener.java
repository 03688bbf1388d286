/*
 * Dialog button handler whose only effect is dismissing the dialog it was clicked in, whichever
 * button fired.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DismissDialogListener extends DialogChoiceListener {

	DismissDialogListener(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final MemberCardDetailActivity activity;

}
