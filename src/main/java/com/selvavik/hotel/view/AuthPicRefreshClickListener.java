/*
 * Click listener whose only action is to call goBack on the captcha screen; it requests no new
 * image.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class AuthPicRefreshClickListener implements View.OnClickListener {
	final AuthPic authPic;

	AuthPicRefreshClickListener(AuthPic ap) {
		authPic = ap;
	}

	@Override
	public final void onClick(View v) {
		authPic.goBack();
	}
}
