/*
 * Dispatches tasks by priority to a shared thread pool or to a serial executor built on that pool.
 */
package com.selvavik.hotel.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor
{

	private static TaskExecutor instance;

	public static TaskExecutor getInstance()
	{
		if(instance == null)
		{
			instance = new TaskExecutor();
		}
		return instance;
	}

	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(2);
	/**
	 * With 11 core threads and a queue of 2, the 12th and 13th concurrent tasks wait in the queue,
	 * a 14th starts a new thread, and beyond 168 threads the default policy rejects with an
	 * exception; extra idle threads end after 1 s.
	 */
	static final Executor threadPool = new ThreadPoolExecutor(11, 168, 1,
			TimeUnit.SECONDS, workQueue, threadFactory);

	private static final Executor serialExecutor = new SerialExecutor();

	public static void execute(PriorityRunnable task)
	{
		// A null task, or a priority other than 0 or 1, is dropped without running.
		if(task != null)
		{
			// 0: 线程池并发执行, 1: 串行执行
			switch(task.getPriority())
			{
				case 0:
					threadPool.execute(task);
					break;
				case 1:
					serialExecutor.execute(task);
					break;
			}
		}
	}
}
