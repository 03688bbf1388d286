/*
 * Enables the register button with white text while the watched field holds any text, and disables
 * it with a dimmer colour once the field is empty.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yibai.hotel.view.R;

final class RegisterInputWatcher implements TextWatcher
{
	private RegisterInputWatcher(UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The byte parameter is unused; it only gives access to the package-level constructor.
	 */
	RegisterInputWatcher(UserRegisterActivity activity, byte ignored)
	{
		this(activity);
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
		// Only this one field is checked, so the button state follows that field alone.
		if (TextUtils.isEmpty(s.toString()))
		{
			activity.registerButton.setTextColor(activity.getResources().getColor(R.color.white_eight));
			activity.registerButton.setEnabled(false);
		}
		else
		{
			activity.registerButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.registerButton.setEnabled(true);
		}
	}

	final UserRegisterActivity activity;
}
