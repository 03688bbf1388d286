/*
 * Handles the phone verification reply on the captcha screen. With stat 1 and validateCode "1", it
 * posts the message and fetches a new captcha. Any other stat-1 reply opens the login commit
 * screen with the phone number and flags. Other stats show the reply's message, and a null reply
 * hands the exception to ExceptionMessages.getErrorMessage.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.protocol.model.VarifyPhone;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.widget.ToastUtils;

final class VerifyPhoneCallback implements TaskResultCallback {
	final AuthPic authPic;

	VerifyPhoneCallback(AuthPic ap) {
		authPic = ap;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception exception) {
		VarifyPhone varifyPhone = (VarifyPhone) result;
		if (varifyPhone != null) {
			if (varifyPhone.getStat() == 1) {
				// The message goes out as what 2, which AuthPicHandler shows as a toast, and the
				// screen stays open with a fresh captcha.
				if (varifyPhone.validateCode != null && "1".equals(varifyPhone.validateCode)) {
					Message.obtain(authPic.handler, 2, varifyPhone.getMsg()).sendToTarget();
					authPic.requestCaptcha();
				} else {
					Intent intent = new Intent(authPic, PhoneLoginCommitActivity.class);
					Bundle extra = new Bundle();
					extra.putString("phone", authPic.phoneNum);
					// AuthPicRight is always true on this path, and UpDatePhone carries the
					// screen's updatePhone flag to the next screen.
					extra.putBoolean("AuthPicRight", true);
					extra.putBoolean("UpDatePhone", authPic.updatePhone);
					intent.putExtras(extra);
					authPic.startActivity(intent);
					// The screen closes once the phone is verified; a wrong captcha keeps it open.
					authPic.finish();
					// The slide transition is applied after finish, so it animates this switch of
					// screens.
					ActivityTransition.slideInFromRight(authPic);
				}
			} else {
				ToastUtils.showToast(authPic, varifyPhone.getMsg());
			}
		} else {
			ExceptionMessages.getErrorMessage(authPic, exception);
		}
	}
}
