/*
 * Routes a search task's outcome to the activity's handler: an exception or a null result posts
 * what 4 with a text in obj, and a bean with items posts what 200 carrying the whole bean.
 */
package com.selvavik.hotel.view;

import android.os.Message;

import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

final class AdwordsInputSearchCallback implements TaskResultCallback
{
	AdwordsInputSearchCallback(AdwordsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(Object result, DialogAsyncTask task, Exception e)
	{
		Message msg = Message.obtain();
		// Every early exit sends this same message.
		msg.what = 4;
		
		if (e != null)
		{
			msg.obj = e.getMessage();
			activity.handler.sendMessage(msg);
			return;
		}
			
		if (result != null)
		{
			SearchAdBean searchAdBean = (SearchAdBean)result;
			// A bean without a result list only removes the paging footer (what 4), since what 200
			// appends the list.
			if (searchAdBean.result == null)
			{
				activity.handler.sendMessage(msg);
				return;
			}
			for (SearchAdBean.Items entry: searchAdBean.result)
				entry.source = "map";
			Message.obtain(activity.handler, 200, result).sendToTarget();
		}
		else
		{
			msg.obj = "亲,您的输入太奇怪了!";
			activity.handler.sendMessage(msg);
			return;
		}	
	}
	
	final AdwordsActivity activity;

}
