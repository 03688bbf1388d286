/*
 * Tags its view with Boolean true when the trimmed text equals the stored value or is a masked
 * form of it, and with false otherwise. A save step can read this tag.
 */
package com.selvavik.hotel.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class PasswordMatchWatcher implements TextWatcher
{

	private PasswordMatchWatcher(UserInfoActivity activity, View v, String p)
	{
		this.activity = activity;
		this.view = v;
		this.password = p;
	}

	/**
	 * The byte argument is ignored; it only selects this package-level constructor.
	 */
	PasswordMatchWatcher(UserInfoActivity activity, View view, String password, byte ignored)
	{
		this(activity, view, password);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	// tags the view with whether the (possibly masked) text still equals the stored value
	@Override
	public final void afterTextChanged(Editable s)
	{
		if (s != null)
		{
			String str = s.toString().trim();
			if (!TextUtils.isEmpty(str) && str.contains("*") && password != null && str.length() == password.length())
			{
				String[] strs = str.split("\\*");
				// Masked text of the same length counts as the stored value when its part before
				// the first * occurs in that value and its last part equals the value's final four
				// characters. For example, stored 12345678901 and text 123****8901 split into 123
				// and 8901.
				if (strs.length > 0 && password.contains(strs[0]) && strs[strs.length - 1].equals(password.substring(password.length() - 4, password.length())))
				{
					str = password;
				}
			}
			if (TextUtils.equals(str, password))
			{
				view.setTag(Boolean.valueOf(true));
			}
			else
			{
				view.setTag(Boolean.valueOf(false));
			}
		}
	}

	private View view;
	private String password;
	final UserInfoActivity activity;

}
