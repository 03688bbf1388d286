/*
 * Fetches the current user behind the default dialog; on stat 1 it saves the user to preferences
 * and updates AppConfig's uid before returning it.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.utility.UserPrefs;

/**
 * 获取用户信息
 */
public final class UserInfoTask extends DialogAsyncTask
{

	public UserInfoTask(Context context)
	{
		super(context);
	}

	@Override
	protected final Object requestData()
	{
		User user = ProtocolRequests.getUser();
		if(user != null && user.getStat() == 1)
		{
            UserPrefs.saveUser(user);
            AppConfig.setUid(user.getUid());
		}
		// The user is returned whatever its stat, so callers check stat themselves.
		return user;
	}
}
