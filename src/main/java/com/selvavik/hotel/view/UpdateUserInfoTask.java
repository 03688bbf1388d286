/*
 * Submits the user's phone and email under the old user name in the background, with an
 * in-progress message for its dialog. It returns the server model, or null when the request
 * throws.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

final class UpdateUserInfoTask extends DialogAsyncTask
{
	public UpdateUserInfoTask(UserInfoActivity activity, Context context, String oldUsername, String phone, String email)
	{
		super(context, "正在修改中....");
		this.activity = activity;
		this.oldUsername = oldUsername;
		this.phone = phone;
		this.email = email;
	}

	@Override
	protected final Object requestData()
	{
		BaseModel base = null;
		try
		{
			base = ProtocolRequests.modifyUser(oldUsername, phone, email);
		} catch (Exception e)
		{
			// The stack trace is printed, and the callback only ever sees a null result.
			e.printStackTrace();
		}
		return base;
	}

	private String phone;
	private String oldUsername;
	private String email;
	final UserInfoActivity activity;
}
