/*
 * Posted by showProgress to show the task's existing dialog on the main thread.
 */
package com.selvavik.hotel.task;

final class ShowProgressRunnable implements Runnable
{
	final DialogAsyncTask task;

	ShowProgressRunnable(DialogAsyncTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.progressDialog.show();
	}
}
