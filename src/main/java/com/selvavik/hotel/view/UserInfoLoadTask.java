/*
 * Fetches the balance detail without catching anything, and passes false rather than a message to
 * its base constructor.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

final class UserInfoLoadTask extends DialogAsyncTask
{
	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.getBalanceDetail();
	}

	public UserInfoLoadTask(Context context)
	{
		super(context, false);
	}
}
