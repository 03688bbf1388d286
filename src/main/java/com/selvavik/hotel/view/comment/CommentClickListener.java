/*
 * Click handler that asks the activity to show its photo sheet.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class CommentClickListener
    implements android.view.View.OnClickListener
{
    final CommentActivity activity;

    private CommentClickListener(CommentActivity activity1)
    {
        activity = activity1;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CommentClickListener(CommentActivity activity1, byte byte0)
    {
        this(activity1);
    }

    @Override
    public final void onClick(View view)
    {
        // Opens the photo sheet, with the activity as the context.
        activity.showPhotoSheet(activity);
    }
}
