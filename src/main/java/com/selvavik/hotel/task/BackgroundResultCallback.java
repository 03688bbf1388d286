/*
 * Receives requestData's result on the background thread; the result is null whenever e is set.
 */
package com.selvavik.hotel.task;

public interface BackgroundResultCallback<Result>
{
	public void onBackgroundResult(Result result, Exception e);
}
