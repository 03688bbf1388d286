/*
 * Keep button of the cancel dialog for non-zero booking types; it dismisses the dialog and leaves
 * the order untouched.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class KeepOrderCancelDismissListener extends DialogChoiceListener {

	final CancelClickListener owner;

	KeepOrderCancelDismissListener(CancelClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
