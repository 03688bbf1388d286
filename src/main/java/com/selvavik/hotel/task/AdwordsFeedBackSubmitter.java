/*
 * Fires an AdwordsFeedBackTask in the background with no dialog and discards its outcome.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.AdwordsFeedBack;

/**
 * 广告联盟反馈快捷提交
 */
public final class AdwordsFeedBackSubmitter
{
	Context context;
	AdwordsFeedBack feedBack;

	public AdwordsFeedBackSubmitter(Context context, AdwordsFeedBack feedBack)
	{
		this.context = context;
		this.feedBack = feedBack;
	}

	/**
	 * 执行提交
	 */
	public final void submit()
	{
		AdwordsFeedBackTask task = new AdwordsFeedBackTask(context, feedBack);
		// Must be cleared before execution, since onPreExecute builds and shows a loading dialog
		// whenever showDialog is true.
		task.showDialog = false;
		task.addBackgroundCallback(new IgnoreResultCallback(this));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}
}
