/*
 * Keep button of the delete confirmation for non-local orders; it dismisses the dialog, so no
 * delete task runs.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class KeepOrderDismissListener extends DialogChoiceListener {

	final CancelClickListener owner;

	KeepOrderDismissListener(CancelClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
