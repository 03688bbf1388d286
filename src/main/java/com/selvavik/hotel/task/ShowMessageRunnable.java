/*
 * Main-thread half of showMessage: it creates the task's dialog if needed, sets the message and
 * shows it, and does nothing while showDialog is false.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.widget.LoadingDialog;

final class ShowMessageRunnable implements Runnable
{
	final DialogAsyncTask task;
	final String message;

	ShowMessageRunnable(DialogAsyncTask task, String message)
	{
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run()
	{
		if(task.showDialog)
		{
			if(task.progressDialog == null)
			{
				// Built from task.context, so this must run before onPostExecute clears that
				// field.
				task.progressDialog = new LoadingDialog(task.context, message, task);
			}
			task.progressDialog.setMessage(message);
			if(!task.progressDialog.isShowing())
			{
				task.progressDialog.show();
			}
		}
	}
}
