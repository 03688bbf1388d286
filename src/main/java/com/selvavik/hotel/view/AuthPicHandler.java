/*
 * Runs captcha updates on the handler's thread, so background callbacks reach the AuthPic views by
 * posting messages rather than touching the views directly.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtils;

/**
 * Shows the loaded captcha image (what 1) or a toast message (what 2).
 */
final class AuthPicHandler extends Handler {
	final AuthPic authPic;

	AuthPicHandler(AuthPic ap) {
		authPic = ap;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Only logs the display size; nothing below uses it.
			Logger.debug("SystemDis", "Height:" + authPic.getWindowManager().getDefaultDisplay().getHeight() + "Width" + authPic.getWindowManager().getDefaultDisplay().getWidth());
			String codeUrl = msg.obj.toString();
			// For what 1, msg.obj carries the captcha URL string, and the spinner is hidden once
			// the URL is set. Any other what value is ignored.
			authPic.captchaImage.setImageUrl(codeUrl);
			authPic.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			ToastUtils.makeToast(authPic, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
