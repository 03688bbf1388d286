/*
 * Sends the user name and password to ProtocolRequests.verifyPhone, showing the dialog with the
 * caller's loading text, and returns the response.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 用户登录
 */
public final class UserLoginTask extends DialogAsyncTask
{
	String userName;
	String password;

	public UserLoginTask(Context context, String loading, String userName, String password)
	{
		super(context, loading);
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.verifyPhone(userName, password);
	}
}
