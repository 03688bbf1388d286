/*
 * Click handler that forwards each press to the activity's commitTags and passes no state of its
 * own.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class EditTagClickListener
    implements android.view.View.OnClickListener
{
    final CommentPicTagEditActivity activity;

    EditTagClickListener(CommentPicTagEditActivity commentpictageditactivity)
    {
        activity = commentpictageditactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.commitTags();
    }
}
