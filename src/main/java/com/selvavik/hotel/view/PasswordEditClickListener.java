/*
 * Opens the password screen for a result, passing the current user's phone and card number, but
 * only when that user has a phone.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class PasswordEditClickListener implements View.OnClickListener
{
	PasswordEditClickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (!TextUtils.isEmpty(UserInfoActivity.currentUser.getPhone()))
		{
			Intent intent = new Intent(activity, UserPasswordActivity.class);
			intent.putExtra("phone", UserInfoActivity.currentUser.getPhone());
			intent.putExtra("cardno", UserInfoActivity.currentUser.getCardno());
			// The result comes back to the activity under request code 0x111.
			activity.startActivityForResult(intent, 0x111);
		}
	}

	final UserInfoActivity activity;
}
