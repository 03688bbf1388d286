/*
 * Task result callback that starts a new AppStartTask on the shared TaskExecutor each time it is
 * invoked, whatever data, task or exception it receives.
 */
package com.selvavik.hotel.data;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.task.AppStartTask;
import com.selvavik.hotel.task.TaskExecutor;

final class TokenErrorCallback implements TaskResultCallback
{
    @Override
    public final void onResult(Object data, DialogAsyncTask task, Exception exception)
    {
        AppStartTask appStartTask = new AppStartTask();
        TaskExecutor.getInstance().execute(appStartTask);
    }
}
