/*
 * On a user reply with stat 1 it refreshes the user centre and then opens the user info screen.
 * Other stats show the server message as a toast, and a null reply hands the exception to
 * ExceptionMessages.getErrorMessage.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class UserCenterInfoCallback implements TaskResultCallback
{
	UserCenterInfoCallback(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		User user = (User) result;
		if (user != null)
		{
			if (user.getStat() == 1)
			{
				activity.refreshUserInfo();
				// Started from getActivity(), the same context that shows the toasts.
				UserInfoActivity.start(activity.getActivity());
			}
			else
			{
				ToastUtils.showToast(activity.getActivity(), user.getMsg());
			}
		}
		else
		{
			ExceptionMessages.getErrorMessage(activity.getActivity(), e);
		}
	}

	final UserCenterActivity activity;
}
