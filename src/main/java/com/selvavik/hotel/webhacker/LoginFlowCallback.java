/*
 * Handles the result of the "login" task started by LoginHelper.loginWithCallback. A success,
 * meaning status 1 with a "logintype" entry, marks the page session as logged in once and reports
 * true to the listener. A failed silent login reports false. Otherwise a "loginwithui" task is
 * started with the caller's original params and the first task's progress dialog, and
 * LoginUiCallback reports its outcome to the same listener.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;

import java.util.HashMap;
import java.util.Map;

final class LoginFlowCallback implements ResponseHandler {

	final LoginHelper owner;
	final TaskResponseListener userCallback;
	final HttpTask task;
	/**
	 * The silent flag given to loginWithCallback; when true, a failure ends here without a UI
	 * login.
	 */
	final boolean autoLogin;
	final HashMap<String, Object> params;
	final boolean showDialog;

	LoginFlowCallback(LoginHelper owner, TaskResponseListener userCallback, HttpTask task, boolean autoLogin,
			HashMap<String, Object> params, boolean showDialog) {
		this.owner = owner;
		this.userCallback = userCallback;
		this.task = task;
		this.autoLogin = autoLogin;
		this.params = params;
		this.showDialog = showDialog;
	}

	@Override
	public final void handle(Map<String, Object> data, DialogAsyncTask dialog, int statusCode, String errorMsg) {
		if (statusCode == 1 && data != null && data.containsKey("logintype")) {
			WebSession session = WebSession.getInstance(InnmallApp.getInstance(), this.owner.pageId);
			session.saveValue("haveLoginedOnce", "true");
			if (this.userCallback != null) {
				this.userCallback.onResponse(this.task, data, true, errorMsg);
			}
		} else if (this.autoLogin) {
			if (this.userCallback != null) {
				this.userCallback.onResponse(this.task, data, false, errorMsg);
			}
		} else {
			HttpTask loginTask = HttpTask.createTask(this.owner.activity, "loginwithui", this.owner.pageId);
			if (this.params != null) {
				loginTask.addParams(this.params);
			}

			loginTask.setProgressDialog(dialog.getProgressDialog());
			loginTask.setShowDialog(this.showDialog);
			loginTask.disableDialogDismiss();
			// autoLogin is false in this branch, so the UI login is never silent.
			loginTask.silent = this.autoLogin;

			LoginUiCallback uiCallback = new LoginUiCallback(this, loginTask);
			loginTask.resultListener = uiCallback;
			TaskExecutor.getInstance().execute(loginTask);
		}
	}
}
