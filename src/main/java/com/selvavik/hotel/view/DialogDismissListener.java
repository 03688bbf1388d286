/*
 * Closes the dialog on any choice and does nothing else; the click handler never reads the stored
 * activity.
 */
package com.selvavik.hotel.view;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DialogDismissListener extends DialogChoiceListener
{
	DialogDismissListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	final UserInfoActivity activity;
}
