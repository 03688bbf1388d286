/*
 * Handles the server's reply to a logout request for the user info screen. Only stat 1 with the
 * message exactly "success" counts as done. In that case it shows a toast, clears the stored login
 * data, queues an AuthDeviceTask, runs LogoutHelper.logout, clears web sessions and cached hotel
 * data, broadcasts an exit intent and opens the main screen. Any other reply shows the server
 * message as a toast.
 */
package com.selvavik.hotel.view;

import android.content.Intent;
import android.widget.Toast;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.AuthDeviceTask;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.webhacker.fetcher.LogoutHelper;
import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.widget.ToastUtils;

final class LogoutCallback implements TaskResultCallback
{
	LogoutCallback(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		BaseModel baseModel = (BaseModel) result;
		if (baseModel != null)
		{
			if (baseModel.getStat() == 1 && "success".equals(baseModel.getMsg()))
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), "退出成功!", Toast.LENGTH_SHORT).show();
				UserPrefs.clearLoginData(InnmallApp.getInstance());
                TaskExecutor.getInstance().execute(new AuthDeviceTask(activity));
                LogoutHelper.logout(activity);
                
                WebSession.clearAllSessions(activity);
                HotelDetailDao.clearHotelDetails();
                HotelDetailDao.clearRoomGroups();
                activity.sendBroadcast(new Intent("com.selvavik.hotel.view.HotelApp.exit"));
                
                MainActivity.start(activity);	
			}
			else
			{
				ToastUtils.makeToast(InnmallApp.getInstance(), baseModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// A null result also covers a request that threw, because the exception argument is
			// never read.
			ToastUtils.makeToast(InnmallApp.getInstance(), "服务器出了点小错,请重试~", Toast.LENGTH_SHORT).show();
		}
	}
	
	final UserInfoActivity activity;
}
