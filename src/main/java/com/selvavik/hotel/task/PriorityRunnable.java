/*
 * TaskExecutor reads getPriority: 0 runs on the shared pool and 1 runs serially.
 */
package com.selvavik.hotel.task;

public interface PriorityRunnable<Result> extends Runnable
{
	public int getPriority();
}
