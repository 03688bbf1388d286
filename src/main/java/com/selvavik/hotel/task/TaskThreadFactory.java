package com.selvavik.hotel.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of TaskExecutor with a running number.
 */
final class TaskThreadFactory implements ThreadFactory
{
	/**
	 * Counting starts at 1, so the first thread is "InnmallTask #1". The counter is atomic because
	 * threads may be created at the same time.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable runnable)
	{
		return new Thread(runnable, "InnmallTask #" + count.getAndIncrement());
	}
}
