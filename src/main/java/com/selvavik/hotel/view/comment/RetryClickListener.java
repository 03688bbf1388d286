/*
 * Click handler that restarts the comment load by calling the activity's loadData;
 * LoadCommentsTask attaches it to its error message.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class RetryClickListener
    implements android.view.View.OnClickListener
{
    final CommentActivity activity;

    RetryClickListener(CommentActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
        activity.loadData();
    }
}
