/*
 * Runs a password change in the background, sending the user name with the old, new and
 * confirmation passwords. Its dialog is built with a submitting message. requestData returns the
 * server model, or null when the request throws, so the callback sees a failure only as a null
 * result.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.Logger;

final class PasswordChangeTask extends DialogAsyncTask
{
	public PasswordChangeTask(UserPasswordActivity activity, Context context, String username, String password, String newPassword, String confirmPassword)
	{
		super(context, "正在提交~");
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
	}

	private BaseModel requestPasswordChange()
	{
		BaseModel baseModel = null;
		try
		{
			baseModel = ProtocolRequests.modifyPassword(username, password, newPassword, confirmPassword);
		}
		catch (Exception e)
		{
			// The exception is logged as text and swallowed.
			Logger.error("e:", e + "");
		}
		return baseModel;
	}

	@Override
    protected final Object requestData()
    {
	    return requestPasswordChange();
    }
	
	final UserPasswordActivity activity;
	
	private String password;
	private String username;
	private String newPassword;
	private String confirmPassword;

}
