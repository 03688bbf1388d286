/*
 * Negative button of the cancel-failure dialog built by CancelOrderResultCallback; choosing it
 * only dismisses the dialog.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DismissDialogListener extends DialogChoiceListener {

	final CancelOrderResultCallback outer;

	DismissDialogListener(CancelOrderResultCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
