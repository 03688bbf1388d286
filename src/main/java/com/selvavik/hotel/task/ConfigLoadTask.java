/*
 * Requests user-center data with no dialog; since postResult is not overridden, the result reaches
 * only registered callbacks.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 启动时任务
 */
public final class ConfigLoadTask extends DialogAsyncTask
{

	public ConfigLoadTask(Context context)
	{
		super(context, false);
	}

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.getUserCenter();
	}

}
