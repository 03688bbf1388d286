/*
 * Clears running; the active PullTask loop exits after its current sleep.
 */
package com.selvavik.hotel.task;

final class PullStopRunnable implements Runnable
{
	final PullManager manager;

	PullStopRunnable(PullManager manager)
	{
		this.manager = manager;
	}

	@Override
	public final void run()
	{
		manager.running.set(false);
	}
}
