/*
 * Background callback that AdwordsFeedBackSubmitter attaches to its task; it ignores both the
 * result and the exception.
 */
package com.selvavik.hotel.task;

final class IgnoreResultCallback implements BackgroundResultCallback
{
	final AdwordsFeedBackSubmitter submitter;

	IgnoreResultCallback(AdwordsFeedBackSubmitter submitter)
	{
		this.submitter = submitter;
	}

	@Override
	public final void onBackgroundResult(Object result, Exception exception)
	{
	}
}
