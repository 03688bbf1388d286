/*
 * Runs when MsgStatusTask finishes and schedules the next poll ten seconds later unless the
 * activity is paused. It does this whatever the result or exception.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

final class UploadResultCallback implements TaskResultCallback
{

    @Override
    public final void onResult(Object paramObject, DialogAsyncTask paramDialogAsyncTask, Exception paramException)
    {
        if (!callback.activity.paused)
        {
            callback.activity.handler.postDelayed(callback.activity.pollTask, 10000L);
        }
    }

    final FetchResultCallback callback;

    UploadResultCallback(FetchResultCallback fetchResultCallback)
    {
        super();
	callback = fetchResultCallback;
    }

}
