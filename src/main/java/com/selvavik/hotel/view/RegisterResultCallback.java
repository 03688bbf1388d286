/*
 * Parses the raw register reply string as a RegisterResult. Stat 1 with a result body returns the
 * card number and password to the caller as an OK result and finishes the screen. Stat 2 shows the
 * message and stays on the screen. Stat 3 shows the message and finishes without a result. An
 * empty reply shows a retry text.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.RegisterResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class RegisterResultCallback implements TaskResultCallback
{
	RegisterResultCallback(UserRegisterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		String resultStr = (String) result;
		if (!TextUtils.isEmpty(resultStr))
		{
			RegisterResult baseModel = JSON.parseObject(resultStr, RegisterResult.class);
			// Any other stat, or stat 1 without a result body, falls through with no feedback.
			if (baseModel.getStat() == 1 && baseModel.result != null)
			{
				Intent intent = new Intent(activity, PhoneLoginCommitActivity.class);
				// The extras use the keys username and password, and the card number goes under
				// username.
				intent.putExtra("username", baseModel.result.cardno);
				intent.putExtra("password", baseModel.result.password);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
			else if (baseModel.getStat() == 2)
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
			else if (baseModel.getStat() == 3)
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
		else
		{
			ToastUtils.makeToast(InnmallApp.getInstance(), "服务器出了点小错,请重试~", Toast.LENGTH_SHORT).show();
		}
	}

	final UserRegisterActivity activity;
}
