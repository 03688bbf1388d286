/*
 * Keep button of the booking type 0 cancel dialog; it dismisses the dialog and sends no cancel
 * request.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class KeepOrderListener extends DialogChoiceListener {

	final CancelClickListener owner;

	KeepOrderListener(CancelClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
