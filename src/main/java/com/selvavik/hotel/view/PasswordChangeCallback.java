/*
 * Reacts to the password change reply. On stat 1 it shows a toast, returns the new password to the
 * caller in an OK result intent and finishes the screen. Other stats show the server message, and
 * a null reply shows a retry text.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class PasswordChangeCallback implements TaskResultCallback
{
	PasswordChangeCallback(UserPasswordActivity activity, String pwd)
	{
		this.activity = activity;
		this.password = pwd;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		BaseModel baseModel = (BaseModel) result;
		if (baseModel != null)
		{
			if (baseModel.getStat() == 1)
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), "密码修改完成~", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent(activity, UserInfoActivity.class);
				// This carries the password given when the callback was built; nothing from the
				// reply goes into it.
				intent.putExtra("password", password);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			else
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			ToastUtils.makeToast(InnmallApp.getInstance(), "服务器出了点小错,请重试~", Toast.LENGTH_SHORT).show();
		}
	}

	final String password;
	final UserPasswordActivity activity;
}
