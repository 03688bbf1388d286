/*
 * Handles the "loginwithui" task started by LoginFlowCallback. On success, status 1 with
 * "logintype", it marks the page session as logged in once and reports true; any other result
 * reports false. Both cases pass the UI task, not the first login task, to the listener.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.view.InnmallApp;

import java.util.Map;

final class LoginUiCallback implements ResponseHandler {

	final LoginFlowCallback parent;
	final HttpTask task;

	LoginUiCallback(LoginFlowCallback parent, HttpTask task) {
		this.parent = parent;
		this.task = task;
	}

	@Override
	public final void handle(Map<String, Object> data, DialogAsyncTask dialog, int statusCode, String errorMsg) {
		if (statusCode == 1 && data != null && data.containsKey("logintype")) {
			WebSession session = WebSession.getInstance(InnmallApp.getInstance(),
					this.parent.owner.pageId);
			session.saveValue("haveLoginedOnce", "true");
			if (this.parent.userCallback != null) {
				this.parent.userCallback.onResponse(this.task, data, true, errorMsg);
			}
		} else if (this.parent.userCallback != null) {
			this.parent.userCallback.onResponse(this.task, data, false, errorMsg);
		}
	}
}
