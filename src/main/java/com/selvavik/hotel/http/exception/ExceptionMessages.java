/*
 * Turns exceptions into user-facing Chinese messages. Depending on the exception type, it also
 * shows a toast, clears login data, runs AuthDeviceTask or offers a re-login dialog.
 * getErrorMessage and getErrorMessageSilently both delegate to resolveErrorMessage and differ only
 * in whether toasts are allowed.
 */
package com.selvavik.hotel.http.exception;

import android.app.Activity;
import android.content.Context;

import com.selvavik.hotel.task.AuthDeviceTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

/**
 * 异常处理
 */
public final class ExceptionMessages {

	/**
	 * Same as resolveErrorMessage with forceShow true, so toasts appear in every branch that
	 * permits them.
	 */
	public static String getErrorMessage(final Context context, Exception e) {
		context.getString(R.string.unknow_exception);
		return resolveErrorMessage(context, e, true);
	}

	/**
	 * 解析异常
	 *
	 * @param context
	 *              上下文
	 * @param e
	 *              异常
	 * @return 中文提示语
	 */
	public static String getErrorMessageSilently(final Context context, Exception e) {
		context.getString(R.string.unknow_exception);
		return resolveErrorMessage(context, e, false);
	}

	/**
	 * 解析异常
	 *
	 * @param forceShow
	 *            丢过来的异常是否要提示
	 * @param context
	 *              上下文
	 * @param e
	 *              异常
	 * @return 中文提示语
	 */
	public static String resolveErrorMessage(final Context context, Exception e, boolean forceShow) {
		// Branch order matters: BadNetworkException and WrongPWDException both extend
		// HttpException, so they must be tested before the generic HttpException branch or they
		// would fall into it.
		String message;
		if (e instanceof BadNetworkException) {
			message = e.getMessage();
			if (forceShow) {
				ToastUtils.makeToast(context, e.getMessage(), ToastUtils.durationLong).show();
			}
		} else if (e instanceof WrongPWDException) {
			// Stored login data is cleared for every WrongPWDException, whether or not a dialog or
			// toast follows.
			UserPrefs.clearLoginData(context);
			message = "登录失效~";
			if (context instanceof Activity) {//需要确定context是一个activity
				// Status 14 runs AuthDeviceTask with its progress dialog shown and no login
				// prompt. Any other status, including the default 13, runs the task quietly and
				// offers a dialog whose confirm button opens the login screen.
				if (((WrongPWDException) e).status == 14) {
					AuthDeviceTask task = new AuthDeviceTask(context, "设备未注册，正在重新为您注册设备,请稍后...");
					task.setShowDialog(true);
					TaskExecutor.getInstance().execute(task);
				} else {
					AuthDeviceTask task = new AuthDeviceTask(context);
					TaskExecutor.getInstance().execute(task);
					CustomAlertDialog cod = new CustomAlertDialog(context);
					cod.setCancelable(true);
					cod.setContent("登录信息失效，请重新登录~");
					cod.setPositiveButton("确定", new LoginRedirectListener(context));
					cod.setNegativeButton("取消", new DismissListener());
					cod.show();
				}
			} else {
				if (forceShow) {
					ToastUtils.makeToast(context, "登录失效~", ToastUtils.durationLong).show();
				}
			}
		} else if (e instanceof HttpException) {
			message = context.getString(R.string.unknow_exception);
			if (forceShow) {
				ToastUtils.makeToast(context, message, ToastUtils.durationLong).show();
			}
		} else {
			// A null exception also lands here and gets the generic message. An exception whose
			// text contains "no such column" maps to the outdated-database prompt.
			if (e != null && e.toString().contains("no such column")) {
				message = "数据库过时，请卸载客户端重新安装~";
			} else {
				message = context.getString(R.string.unknow_exception);
			}
			if (forceShow) {
				ToastUtils.makeToast(context, message, ToastUtils.durationLong).show();
			}
		}
		return message;
	}

}
