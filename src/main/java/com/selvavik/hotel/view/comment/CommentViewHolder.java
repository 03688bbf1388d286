/*
 * Holds one comment row's views so CommentAdapter can rebind a recycled row without repeating
 * findViewById; one instance lives in each row's tag.
 */
package com.selvavik.hotel.view.comment;

import android.widget.TextView;

import com.selvavik.hotel.widget.RemoteImageView;

public final class CommentViewHolder
{
    public TextView nameText;

    public TextView timeText;

    public RemoteImageView image;

    public CustomTagShowingImageView picView;

    final CommentAdapter outer;

    public CommentViewHolder(CommentAdapter commentadapter)
    {
        outer = commentadapter;
    }
}
