/*
 * Refreshes the user centre after a user reply with stat 1 and shows the server message as a toast
 * for any other stat. A null reply passes the exception to ExceptionMessages.getErrorMessage.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class UserCenterRefreshCallback implements TaskResultCallback
{
	UserCenterRefreshCallback(UserCenterActivity activity)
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
