/*
 * Enables the send-code button with white text while the watched field is non-empty, and disables
 * it with the normal text colour when the field is empty.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yibai.hotel.view.R;

final class ValidCodeInputWatcher implements TextWatcher
{
	ValidCodeInputWatcher(UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// This runs on every change, so the button follows the latest text, including deletion
		// back to empty.
		if (TextUtils.isEmpty(s.toString()))
		{
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.normal_textcolor));
			activity.sendCodeButton.setEnabled(false);
		}
		else
		{
			activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.sendCodeButton.setEnabled(true);
		}
	}

	final UserRegisterActivity activity;
}
