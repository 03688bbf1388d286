/*
 * Runs a two-step login for a page: a silent "login" task first, then a "loginwithui" task when
 * that fails and the login is not silent. login() posts a LoginRunnable to the main thread and
 * writes the outcome into a LoginResult; with waitForLogin set, the caller blocks on lock until a
 * callback sets loginDone and calls notifyAll. loginWithCallback() starts the "login" task
 * directly and reports through a TaskResponseListener via LoginFlowCallback.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 登录转发：先以 login 任务登录，失败时转到带界面的 loginwithui 登录。
 */
public final class LoginHelper {

	HashMap<String, Object> params;
	/**
	 * Monitor shared with the login callbacks for the blocking wait.
	 */
	Object lock;
	Context activity;
	boolean waitForLogin;
	// set by the login callbacks before notifyAll
	boolean loginDone;
	/**
	 * When true, LoginRetryCallback does not start the UI login after a failure.
	 */
	boolean cancelled;
	HttpTask initialTask;
	HttpTask currentTask;
	int pageId;

	public LoginHelper(Context activiy, int pageId) {
		this(activiy, pageId, null, false, null);
	}

	public LoginHelper(Context activity, int pageId, HashMap<String, Object> params, boolean waitForLogin, HttpTask initialTask) {
		this.pageId = pageId;
		this.activity = activity;
		this.params = params;
		this.waitForLogin = waitForLogin;
		this.lock = new Object();
		this.initialTask = initialTask;
	}

	public final boolean hasLoggedOnce(String tag) {
		WebSession session = WebSession.getInstance(this.activity, this.pageId);
		return session.isLoggedIn(tag);
	}

	public final void login(HttpTask task, boolean silent, LoginResult result) {
		// Cleared before posting so a true left by an earlier login cannot end this wait; the loop
		// also covers spurious wakeups.
		loginDone = false;
		InnmallApp.getInstance().postToMainThread(new LoginRunnable(this, silent, result, task));
		if (waitForLogin && lock != null) {
			try {
				synchronized (lock) {
					while (!loginDone) lock.wait();
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, and the LoginResult may still be unfilled.
				e.printStackTrace();
			}
		}
	}

	public final void loginWithCallback(HashMap<String, Object> params, TaskResponseListener loginCallback, LoadingDialog dialog, boolean silent, boolean showProgress) {
		HttpTask task = HttpTask.createTaskSilently(this.activity, "login", this.pageId);
		task.disableDialogDismiss();
		task.setShowDialog(showProgress);
		task.setProgressDialog(dialog);

		// The task gets a new map with the caller's entries, while LoginFlowCallback keeps the
		// original map for the UI retry.
		HashMap ps = new HashMap(3);
		if (params != null) {
			ps.putAll(params);
		}

		task.silent = silent;
		task.mode = 1;
		task.addParams(ps);
		LoginFlowCallback loginflow = new LoginFlowCallback(this, loginCallback, task, silent, params, showProgress);
		task.resultListener = loginflow;
		TaskExecutor.getInstance().execute(task);
	}
}
