/*
 * Runs on the main thread from refresh: it sets running, then starts a new PullTask unless the
 * current one reports status 1.
 */
package com.selvavik.hotel.task;

final class PullStartRunnable implements Runnable
{
	final PullManager manager;

	PullStartRunnable(PullManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void run()
	{
		manager.running.set(true);
		if(manager.pullTask == null || manager.pullTask.getStatus() != 1)
		{
			manager.pullTask = new PullTask(manager);
			TaskExecutor.getInstance();
			TaskExecutor.execute(manager.pullTask);
		}
	}
}
