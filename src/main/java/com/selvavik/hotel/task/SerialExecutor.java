/*
 * Runs submitted runnables one at a time, in submission order, on TaskExecutor's shared pool.
 */
package com.selvavik.hotel.task;

import java.util.LinkedList;
import java.util.concurrent.Executor;

final class SerialExecutor implements Executor
{
	final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	Runnable active;

	public synchronized void execute(final Runnable r)
	{
		tasks.offer(new SerialScheduledRunnable(this, r));
		// active stays non-null while a wrapped runnable runs, so later submissions wait in the
		// queue until its wrapper calls scheduleNext.
		if(active == null)
		{
			scheduleNext();
		}
	}

	protected synchronized void scheduleNext()
	{
		if((active = tasks.poll()) != null)
		{
			TaskExecutor.threadPool.execute(active);
		}
	}
}
