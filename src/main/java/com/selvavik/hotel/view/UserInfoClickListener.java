/*
 * Passes each click on its view to the user info screen's goBack.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener
{
	UserInfoClickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.goBack();
	}

	final UserInfoActivity activity;
}
