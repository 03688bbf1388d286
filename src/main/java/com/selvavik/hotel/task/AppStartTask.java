/*
 * Fetches start-up info from the server without a dialog and, when the response asks for it, opens
 * a web page.
 */
package com.selvavik.hotel.task;

import android.text.TextUtils;

import com.selvavik.hotel.model.AppStartInfo;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WebViewActivity;

/**
 * 启动时任务
 */
public final class AppStartTask extends DialogAsyncTask
{

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.getAppStartInfo();
	}

	@Override
	protected final void postResult(Object result)
	{
		AppStartInfo startInfo = (AppStartInfo) result;
		// The page opens only when stat is 1, syscode is -1, itemtype is exactly "wap" and
		// itemvalue is non-empty; any other combination does nothing.
		if(startInfo != null && startInfo.getStat() == 1
				&& startInfo.syscode == -1
				&& TextUtils.equals(startInfo.itemtype, "wap")
				&& !TextUtils.isEmpty(startInfo.itemvalue))
		{
			WebViewActivity.start(context, startInfo.itemvalue);
		}
	}

	public AppStartTask()
	{
		// Uses the application context, which is not an Activity, so onPostExecute skips its
		// Activity liveness check.
		super(InnmallApp.getInstance(), false);
	}

}
