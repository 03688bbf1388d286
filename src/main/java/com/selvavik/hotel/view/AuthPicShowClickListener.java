/*
 * Click listener that asks for a new captcha and shows the spinner, which AuthPicHandler hides
 * when the URL message arrives.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class AuthPicShowClickListener implements View.OnClickListener {
	final AuthPic authPic;

	AuthPicShowClickListener(AuthPic ap) {
		authPic = ap;
	}

	@Override
	public final void onClick(View v) {
		authPic.requestCaptcha();
		authPic.progressBar.setVisibility(View.VISIBLE);
	}
}
