/*
 * In the background, requestData sends a logout request and returns the server model, or null
 * after logging a thrown exception. The caller supplies the dialog message.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.Logger;

final class UserInfoFetchTask extends DialogAsyncTask
{
	public UserInfoFetchTask(UserInfoActivity activity, Context context, String msg)
	{
		super(context, msg);
		this.activity = activity;
	}

	@Override
	protected final Object requestData()
	{
		BaseModel baseModel = null;
		try
		{
			baseModel = ProtocolRequests.logout();
		}
		catch (Exception e)
		{
			Logger.error("e:", e + "");
		}
		return baseModel;
	}
	
	final UserInfoActivity activity;
}
