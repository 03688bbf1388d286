/*
 * Dialog button listener that only dismisses the dialog it was clicked in; PayTask uses it for the
 * alert's positive button.
 */
package com.selvavik.hotel.pay;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DismissClickListener extends DialogChoiceListener {
	final PayTask payment;

	DismissClickListener(PayTask payment) {
		this.payment = payment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
