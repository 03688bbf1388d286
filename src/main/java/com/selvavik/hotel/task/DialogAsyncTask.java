/*
 * Base for network tasks that run requestData off the main thread while optionally showing a
 * LoadingDialog. onPreExecute shows the dialog and calls onStart; doInBackground calls
 * requestData, stores any failure in exception and runs the background callbacks; onPostExecute
 * dismisses the dialog, calls postResult and then the result callbacks. Each callback list is
 * drained as it runs, so every registered callback fires once per run. After delivery or
 * cancellation the context and dialog references are cleared, so a later onPostExecute returns
 * without doing anything.
 */
package com.selvavik.hotel.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.http.exception.BadNetworkException;
import com.selvavik.hotel.http.exception.ResponseException;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.StackTraces;
import com.selvavik.hotel.widget.LoadingDialog;
import com.yibai.hotel.view.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONException;

public abstract class DialogAsyncTask<Result> extends BaseTask<Result>
{
	public Context context;
	String message;
	LoadingDialog progressDialog;

	/**
	 * Read in onPreExecute and doInBackground; set it before execution to change whether a dialog
	 * appears.
	 */
	boolean showDialog = true;
	/**
	 * When false the dialog stays open after the result, and doInBackground skips its
	 * minimum-display delay.
	 */
	boolean dismissDialogOnFinish = true;
	/**
	 * 是否检查Activity有效性
	 */
	boolean checkActivityState = true;
	boolean cancelable = true;
	/**
	 * Set on the background thread when requestData throws and passed to both kinds of callback;
	 * the result is then null.
	 */
	protected Exception exception;

	/**
	 * Both lists are created on the first add and stay null until then; each entry is removed
	 * right after it is called.
	 */
	private LinkedList<BackgroundResultCallback<Result>> backgroundCallbacks;
	private LinkedList<TaskResultCallback<Result> > resultCallbacks;

	public DialogAsyncTask(Context context)
	{
		// Needs a non-null context, since the default message is read from its resources.
		this(context, context.getString(R.string.wait_content));
	}

	public DialogAsyncTask(Context context, boolean showDialog)
	{
		this(context, context.getString(R.string.wait_content));
		this.showDialog = showDialog;
	}

	public DialogAsyncTask(Context context, String message)
	{
		this.context = context;
		this.message = message;
		cancelable = true;
	}

	public final void addResultCallback(TaskResultCallback<Result> callback)
	{
		if(resultCallbacks == null)
		{
			resultCallbacks = new LinkedList<TaskResultCallback<Result>>();
		}
		resultCallbacks.add(callback);
	}

	public final void addBackgroundCallback(BackgroundResultCallback<Result> callback)
	{
		if(backgroundCallbacks == null)
		{
			backgroundCallbacks = new LinkedList<BackgroundResultCallback<Result>>();
		}
		backgroundCallbacks.add(callback);
	}

	public final void disableDialogDismiss()
	{
		dismissDialogOnFinish = false;
	}

	public final void disableCancel()
	{
		cancelable = false;
	}

	public final void setMessage(String message)
	{
		this.message = message;
	}

	public final void setProgressDialog(LoadingDialog dialog)
	{
		// A null dialog is ignored; otherwise a showing old dialog is dismissed, with any failure
		// swallowed, before the new one is linked back to this task.
		if(dialog != null)
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				try
				{
					progressDialog.dismiss();
				}
				catch(Exception e)
				{
				}
			}
			progressDialog = dialog;
			progressDialog.setTask(this);
		}
	}

	public final LoadingDialog getProgressDialog()
	{
		return progressDialog;
	}

	public final void showMessage(String message)
	{
		// Forcing showDialog on lets ShowMessageRunnable create the dialog even for tasks built
		// without one; the work is posted because dialogs are UI objects.
		showDialog = true;
		InnmallApp.getInstance().postToMainThread(new ShowMessageRunnable(this, message));
	}

	public final void showProgress()
	{
		// Posts only when a dialog exists at call time; the runnable shows whatever dialog the
		// field holds when it runs.
		if(progressDialog != null)
		{
			InnmallApp.getInstance().postToMainThread(new ShowProgressRunnable(this));
		}
	}

	public final void hideProgress()
	{
		if(progressDialog != null)
		{
			InnmallApp.getInstance().postToMainThread(new HideProgressRunnable(this));
		}
	}

	protected abstract Result requestData() throws BadNetworkException, ResponseException, IOException, JSONException;

	@Override
	protected void onPreExecute()
	{
		if(showDialog)
		{
			if(progressDialog == null)
			{
				progressDialog = new LoadingDialog(context, message, this);
			}

			try
			{
				progressDialog.setCancelable(cancelable);
				if(!TextUtils.isEmpty(message))
				{
					progressDialog.setMessage(message);
				}
				if(!progressDialog.isShowing())
				{
					progressDialog.show();
				}
			}
			catch(Exception e)
			{

			}
		}
		onStart();
	}

	protected void onStart()
	{
	}

	@Override
	protected final void onPostExecute(Result result)
	{
		// Cancelled tasks, and tasks whose context was already cleared, deliver nothing.
		if(isCancelled())
		{
			return;
		}
		if(context == null)
		{
			return;
		}
		boolean prevent = false;
		if(checkActivityState && context instanceof Activity)
		{
			Activity activity = (Activity) context;
			boolean finishing = activity.isFinishing();
			// From API 17 the destroyed state replaces the finishing state as the test.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				finishing = activity.isDestroyed();
			}

			// 判断Activity是否有效
			if(activity == null || finishing || activity.getWindow() == null)
			{
				prevent = true;
			}
		}
		if(prevent)
		{
			return;
		}

		// Errors thrown by postResult or a callback are caught and logged, with the full stack
		// only in debug mode, and any remaining callbacks are skipped.
		try
		{
			if(dismissDialogOnFinish)
			{
				if(progressDialog != null && progressDialog.isShowing())
				{

					progressDialog.dismiss();

				}
			}
			postResult(result);
			if(resultCallbacks != null)
			{
				final Iterator<TaskResultCallback<Result>> it = resultCallbacks.iterator();
				while(it.hasNext())
				{
					it.next().onResult(result, this, exception);

					it.remove();
				}
			}

		}
		catch(Exception e)
		{
			if(AppConfig.debugMode)
			{
				Logger.error("AsyncDialog", StackTraces.toStackString(e));
			}
			else
			{
				Logger.error("AsyncDialog", e.toString());
			}
		}
		finally
		{
			// Cleared even on error, so the task keeps no context after delivery.
			progressDialog = null;
			context = null;
		}
	}

	protected void postResult(Result result)
	{
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		progressDialog = null;
		context = null;
	}

	@Override
	protected final Result doInBackground()
	{
		Result result = null;
		long start = System.currentTimeMillis();
		try
		{
			result = requestData();
		}
		catch(Exception e)
		{
			exception = e;
			if(AppConfig.debugMode)
			{
				Log.e("InnmallTask", "======doInBackground error====\n" + StackTraces.toStackString(e));
			}
		}
		if(backgroundCallbacks != null)
		{
			final Iterator<BackgroundResultCallback<Result>> it = backgroundCallbacks.iterator();
			while(it.hasNext())
			{
				// Runs on the background thread before the delay below, so these callbacks see the
				// result as soon as requestData returns.
				it.next().onBackgroundResult(result, exception);

				it.remove();
			}
		}
		long current = System.currentTimeMillis();
		if(showDialog && dismissDialogOnFinish)
		{
			// Keeps a shown dialog up for about 1.3 s: a request taking 400 ms sleeps until start
			// + 1300, which is 900 ms, while one taking 1200 ms or more does not sleep.
			long breath = 1200;
			if(progressDialog != null)
			{
				try
				{
					long spendTime = current - start;
					if(spendTime < breath)
					{
						long endTime = start + breath + 100;
						Thread.sleep(endTime - current);
					}
				}
				catch(Exception e)
				{

				}
			}
		}
		return result;
	}

	public final void setShowDialog(boolean showDialog)
	{
		this.showDialog = showDialog;
	}

	public final void setCheckActivityState(boolean check)
	{
		this.checkActivityState = check;
	}
}
