/*
 * Click handler that starts an ImageProcessTask through the shared TaskExecutor.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

import com.selvavik.hotel.task.TaskExecutor;

final class ProcessImageClickListener
    implements android.view.View.OnClickListener
{
    final CommentPicEditActivity activity;

    ProcessImageClickListener(CommentPicEditActivity commentpiceditactivity)
    {
        activity = commentpiceditactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The activity serves both as the task's owner and as the context for its progress dialog,
        // and every press creates a new task.
        TaskExecutor.getInstance().execute(new ImageProcessTask(activity, activity));
    }
}
