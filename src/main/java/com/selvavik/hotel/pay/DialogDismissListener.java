/*
 * Click listener that dismisses the given PayHelper dialog; PayHelper attaches it to its
 * background view.
 */
package com.selvavik.hotel.pay;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final PayHelper dialog;

	DialogDismissListener(PayHelper dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
