/*
 * Long-running task whose doInBackground loops while manager.running is set, fetching the pull
 * list every 30 s and publishing the results through the manager.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.PullListResult;
import com.selvavik.hotel.utility.Logger;

final class PullTask extends BaseTask<Object>
{
	final PullManager manager;

	PullTask(PullManager manager)
	{
		this.manager = manager;
	}

	@Override
	protected final void onPreExecute()
	{
	}

	@Override
	protected final Object doInBackground()
	{
		return pollPullList();
	}

	@Override
	protected final void onPostExecute(Object object)
	{
	}

	private PullListResult pollPullList()
	{
		long timeout = 30 * 1000L;
		while(manager.running.get())
		{
			try
			{
				// Only a result with stat 1 replaces the stored list; failures are logged and the
				// loop keeps going.
				PullListResult result = ProtocolRequests.getPullList();
				if(result != null && result.getStat() == 1)
				{
					synchronized(manager)
					{
						manager.pullResult = result;
					}
					manager.postUpdate();
				}
			}
			catch(Exception e)
			{
				Logger.error("PullTaskManager", e.toString());
			}
			try
			{
				// An interrupted sleep is ignored, and the loop then rechecks running.
				Thread.sleep(timeout);
			}
			catch(InterruptedException e)
			{
			}
		}
		return null;
	}
}
