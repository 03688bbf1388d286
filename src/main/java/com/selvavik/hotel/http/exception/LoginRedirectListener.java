/*
 * Dialog button listener that opens PhoneLoginCommitActivity from the stored context and then
 * closes the dialog. ExceptionMessages attaches it to the confirm button of the expired-login
 * prompt.
 */
package com.selvavik.hotel.http.exception;

import android.content.Context;
import android.content.DialogInterface;

import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class LoginRedirectListener extends DialogChoiceListener {

	final Context	context;

	LoginRedirectListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		PhoneLoginCommitActivity.launch(context);
		dialog.dismiss();
	}

}
