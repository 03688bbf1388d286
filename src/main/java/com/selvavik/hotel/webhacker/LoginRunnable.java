/*
 * Runs on the main thread after LoginHelper.login posts it. It builds a silent, dialog-free
 * "login" task from a copy of the owner's params and keeps it as the owner's currentTask. Its
 * result goes to LoginRetryCallback, which reaches this object's fields through its parent
 * reference.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.TaskExecutor;

import java.util.HashMap;

final class LoginRunnable implements Runnable {

	final LoginHelper owner;
	final boolean autoLogin;
	final LoginResult callback;
	/**
	 * Caller's task; only its progress dialog is used, by the UI retry.
	 */
	final HttpTask task;

	LoginRunnable(LoginHelper owner, boolean autoLogin, LoginResult callback, HttpTask task) {
		this.owner = owner;
		this.autoLogin = autoLogin;
		this.callback = callback;
		this.task = task;
	}

	@Override
	public final void run() {
		owner.currentTask = HttpTask.createTaskSilently(owner.activity, "login", owner.pageId);
		HashMap ps = new HashMap(3);
		if (owner.params != null) {
			ps.putAll(owner.params);
		}

		owner.currentTask.setShowDialog(false);
		owner.currentTask.silent = autoLogin;
		owner.currentTask.noDialog = true;
		owner.currentTask.disableDialogDismiss();
		owner.currentTask.addParams(ps);
		owner.currentTask.mode = 1;
		LoginRetryCallback retryCallback = new LoginRetryCallback(this);
		owner.currentTask.resultListener = retryCallback;
		TaskExecutor.getInstance().execute(owner.currentTask);
	}
}
