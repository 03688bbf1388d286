/*
 * Handles the token reply. Stat 1 with a non-empty token saves the token. Then, if an auth event
 * was given and a logout was requested, an empty code shows an authorisation failure toast, while
 * a present code reloads the user info. All other replies are ignored, and so is the exception.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.view.wxapi.WxAuthEvent;
import com.selvavik.hotel.widget.ToastUtils;

final class UserAuthCallback implements TaskResultCallback
{

	UserAuthCallback(UserInfoActivity activity, WxAuthEvent authInfo)
	{
		this.activity = activity;
		this.authInfo = authInfo;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		UserAuthResult userAuthResult = (UserAuthResult) result;
		if (userAuthResult != null)
		{
			if (userAuthResult.getStat() == 1 && !TextUtils.isEmpty(userAuthResult.getToken()))
			{
				activity.saveToken();
				if(authInfo != null && activity.logoutRequested)
				{
					if(TextUtils.isEmpty(authInfo.code))
					{
						ToastUtils.makeToast(activity, "授权失败~", Toast.LENGTH_SHORT).show();
						return;
					}
		        	activity.loadUserInfo();
				}
			}
		}
	}

	final UserInfoActivity activity;
    final WxAuthEvent authInfo;
}
