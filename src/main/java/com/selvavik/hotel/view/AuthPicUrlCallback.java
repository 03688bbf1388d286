/*
 * Checks the captcha reply and forwards it to AuthPic's handler as a message, so the views are
 * only updated in AuthPicHandler.
 */
package com.selvavik.hotel.view;

import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.protocol.model.AuthPicUrl;
import com.selvavik.hotel.task.BackgroundResultCallback;

/**
 * Passes the captcha URL, or the error message, to the handler.
 */
final class AuthPicUrlCallback implements BackgroundResultCallback {
	final AuthPic authPic;

	AuthPicUrlCallback(AuthPic ap) {
		authPic = ap;
	}

	@Override
	public final void onBackgroundResult(Object result, Exception e) {
		AuthPicUrl authPicUrl = (AuthPicUrl) result;
		// A missing reply or a stat other than 1 posts a toast only when an exception came with
		// it. Without one, nothing is sent.
		if (authPicUrl == null || authPicUrl.getStat() != 1) {
			if (e != null) {
				Message.obtain(authPic.handler, 2, e.getMessage()).sendToTarget();
			}
			return;
		}
		// A successful reply with no result or an empty codeUrl sends no message, so the image
		// stays as it was.
		if (authPicUrl.result == null || TextUtils.isEmpty(authPicUrl.result.codeUrl)) {
			return;
		}
		Message.obtain(authPic.handler, 1, authPicUrl.result.codeUrl).sendToTarget();
	}
}
