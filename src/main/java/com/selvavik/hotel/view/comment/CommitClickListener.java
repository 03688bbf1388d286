/*
 * Click handler that forwards each press to the activity's submitComment.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class CommitClickListener
    implements android.view.View.OnClickListener
{
    final CommentCommitActivity activity;

    CommitClickListener(CommentCommitActivity commentcommitactivity)
    {
        activity = commentcommitactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // No state is checked here, so every press calls submitComment again.
        activity.submitComment();
    }
}
