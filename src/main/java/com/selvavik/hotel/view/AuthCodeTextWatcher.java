/*
 * Watches the captcha input and switches the commit button between its enabled and disabled look
 * on every text change.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.yibai.hotel.view.R;

final class AuthCodeTextWatcher implements TextWatcher {
	final AuthPic authPic;

	AuthCodeTextWatcher(AuthPic ap) {
		authPic = ap;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The commit button is only enabled for a four-character code
		if (s.toString().trim().length() == 4) {
			// Trimming comes first, so "  ab12 " counts as four characters and enables the button,
			// while three or five characters disable it.
			authPic.commitButton.setEnabled(true);
			authPic.commitButton.setBackgroundResource(R.drawable.yellow_btn_selector);
			authPic.commitButton.setTextColor(Color.WHITE);
		} else {
			authPic.commitButton.setEnabled(false);
			authPic.commitButton.setBackgroundResource(R.drawable.yellow_btn_selector_notext);
			// The disabled text colour comes from the activity's resources, unlike the fixed white
			// used when the button is enabled.
			authPic.commitButton.setTextColor(authPic.getResources().getColor(R.color.white_eight));
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}
}
