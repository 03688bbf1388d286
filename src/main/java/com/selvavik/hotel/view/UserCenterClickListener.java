/*
 * Reloads the user centre on each click; the byte constructor argument is ignored and only selects
 * the package-level constructor.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class UserCenterClickListener implements View.OnClickListener
{
	private UserCenterClickListener(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	UserCenterClickListener(UserCenterActivity activity, byte ignored)
	{
		this(activity);
	}

	@Override
	public final void onClick(View view)
	{
		activity.loadUserCenter();
	}

	final UserCenterActivity activity;
}
