/*
 * Confirms logout from the dialog: it dismisses the dialog first, then runs the logout routine of
 * the owning activity.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DialogConfirmListener extends DialogChoiceListener
{
	DialogConfirmListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		UserInfoActivity.logout(activity);
	}

	final UserInfoActivity activity;
}
