/*
 * Wraps a runnable so that, even if it throws, the serial executor then starts the next queued
 * one.
 */
package com.selvavik.hotel.task;

final class SerialScheduledRunnable implements Runnable
{
	final SerialExecutor executor;
	final Runnable runnable;

	SerialScheduledRunnable(SerialExecutor executor, Runnable runnable)
	{
		this.executor = executor;
		this.runnable = runnable;
	}

	@Override
	public final void run()
	{
		try
		{
			runnable.run();
		}
		finally
		{
			executor.scheduleNext();
		}
	}
}
