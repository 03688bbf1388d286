/*
 * Dialog button listener that only closes the dialog; ExceptionMessages attaches it to the cancel
 * button.
 */
package com.selvavik.hotel.http.exception;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DismissListener extends DialogChoiceListener {

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
