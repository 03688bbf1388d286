/*
 * Posted by hideProgress to hide, not dismiss, the task's dialog on the main thread.
 */
package com.selvavik.hotel.task;

final class HideProgressRunnable implements Runnable
{
	final DialogAsyncTask task;

	HideProgressRunnable(DialogAsyncTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.progressDialog.hide();
	}
}
