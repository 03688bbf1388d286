/*
 * Stores the loaded user, even a null one, in the static currentUser that other listeners read,
 * then passes it to showUserInfo. The exception is never read.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.model.User;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

final class UserInfoLoadCallback implements TaskResultCallback
{
	UserInfoLoadCallback(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		User user = (User)result;
		UserInfoActivity.currentUser = user;
		UserInfoActivity.showUserInfo(activity, user);
	}

	final UserInfoActivity activity;
}
