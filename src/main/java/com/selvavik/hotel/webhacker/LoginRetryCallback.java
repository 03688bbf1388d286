/*
 * Handles the silent "login" task started by LoginRunnable. On success it stores status 1 and the
 * login type, then wakes the waiter. On failure, unless the login is silent or cancelled, it shows
 * a toast and starts "loginwithui" with the owner's params and the caller's progress dialog,
 * leaving LoginOnceCallback to finish. A cancelled task, a silent login or a cancelled helper just
 * wakes the waiter. This class does not write status on failure, so those paths leave the
 * LoginResult as it was.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

final class LoginRetryCallback implements ResponseHandler {

	final LoginRunnable parent;

	LoginRetryCallback(LoginRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void handle(Map<String, Object> data, DialogAsyncTask asyncTask, int statusCode, String errorMsg) {
		if (statusCode == 1 && data != null && data.containsKey("logintype")) {
			this.parent.callback.status = 1;
			this.parent.callback.loginType = data.get("logintype").toString();
			if (this.parent.owner.waitForLogin && this.parent.owner.lock != null) {
				synchronized (this.parent.owner.lock) {
					this.parent.owner.loginDone = true;
					this.parent.owner.lock.notifyAll();
				}
			}
		} else if (!this.parent.autoLogin && !this.parent.owner.cancelled) {
			// A cancelled login task ends the flow without prompting the user.
			if (asyncTask != null && asyncTask.isCancelled()) {
				if (this.parent.owner.waitForLogin && this.parent.owner.lock != null) {
					synchronized (this.parent.owner.lock) {
						this.parent.owner.loginDone = true;
						this.parent.owner.lock.notifyAll();
					}
				}
			} else {
				ToastUtils.makeToast(this.parent.owner.activity, "请先登录~", ToastUtils.durationShort).show();
				HttpTask task = HttpTask.createTask(this.parent.owner.activity, "loginwithui", this.parent.owner.pageId);
				task.putParams(this.parent.owner.params);
				task.setProgressDialog(this.parent.task.getProgressDialog());
				task.disableDialogDismiss();
				task.noDialog = true;
				LoginOnceCallback callback = new LoginOnceCallback(this);
				task.resultListener = callback;
				TaskExecutor.getInstance().execute(task);
			}
		} else if (this.parent.owner.waitForLogin && this.parent.owner.lock != null) {
			synchronized (this.parent.owner.lock) {
				this.parent.owner.loginDone = true;
				this.parent.owner.lock.notifyAll();
			}
		}
	}
}
