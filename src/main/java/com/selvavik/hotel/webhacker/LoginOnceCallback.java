/*
 * Handles the "loginwithui" task started by LoginRetryCallback, the last step of
 * LoginHelper.login. It records the status code into the LoginResult on every outcome and the
 * login type on success, and then wakes the thread waiting in login.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.view.InnmallApp;

import java.util.Map;

final class LoginOnceCallback implements ResponseHandler {

	final LoginRetryCallback parent;

	LoginOnceCallback(LoginRetryCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void handle(Map<String, Object> data, DialogAsyncTask asyncTask, int statusCode, String errorMsg) {
		// Written before the check, so a failed UI login still shows its status to the waiting
		// caller.
		this.parent.parent.callback.status = statusCode;
		if (statusCode == 1 && data != null && data.containsKey("logintype")) {
			this.parent.parent.callback.loginType = data.get("logintype").toString();
			WebSession session = WebSession.getInstance(InnmallApp.getInstance(), this.parent.parent.owner.pageId);
			session.saveValue("haveLoginedOnce", "true");
		}

		if (this.parent.parent.owner.waitForLogin && this.parent.parent.owner.lock != null) {
			synchronized (this.parent.parent.owner.lock) {
				this.parent.parent.owner.loginDone = true;
				this.parent.parent.owner.lock.notifyAll();
			}
		}
	}
}
