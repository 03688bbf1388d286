/*
 * Result callback for a comment submission. A null result or a stat other than 1 goes to
 * ExceptionMessages.getErrorMessage with the task's exception, and the activity stays open.
 * Success shows a short toast, posts a CloseEvent on the default EventBus and finishes the
 * activity.
 */
package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.event.CloseEvent;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

final class CommitCallback
    implements TaskResultCallback
{
    final CommentCommitActivity activity;

    CommitCallback(CommentCommitActivity commentcommitactivity)
    {
        activity = commentcommitactivity;
    }

    @Override
    public final void onResult(Object obj, DialogAsyncTask dialogasynctask, Exception exception)
    {
        BaseModel basemodel = (BaseModel)obj;
        if (basemodel == null || basemodel.getStat() != 1)
        {
            ExceptionMessages.getErrorMessage(activity, exception);
            return;
        } else
        {
            ToastUtils.makeToast(activity, "\u8BC4\u8BBA\u6210\u529F!", ToastUtils.durationShort).show();
            // The event is posted before finish(), so subscribers receive it while this activity
            // is still alive.
            EventBus.getDefault().post(new CloseEvent());
            activity.finish();
            return;
        }
    }
}
