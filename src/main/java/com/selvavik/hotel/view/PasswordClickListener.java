/*
 * Passes every tap on its view to the password screen's goBack.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class PasswordClickListener implements View.OnClickListener
{
	PasswordClickListener(UserPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.goBack();
	}

	final UserPasswordActivity activity;
}
