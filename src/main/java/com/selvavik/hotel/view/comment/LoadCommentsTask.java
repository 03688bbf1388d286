/*
 * Background task that fetches one page of a hotel's comments, 20 per page, through
 * ProtocolRequests. onStart hides the activity's content only for page 0 of an initial load.
 * postResult shows the content again and, on failure, an error message whose retry calls loadData.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;

import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.yibai.hotel.view.R;

public final class LoadCommentsTask extends DialogAsyncTask
{
    final CommentActivity activity;

    private int page;

    private String hotelId;

    @Override
    protected final void postResult(Object obj)
    {
        CommentInfo commentinfo = (CommentInfo)obj;
        activity.showContent();
        // A null result, which includes any exception swallowed in fetchComments, or a stat other
        // than 1 shows the retry message.
        if (commentinfo == null || commentinfo.getStat() != 1)
        {
            activity.showErrorMessageWithListener(activity.getString(R.string.bad_network), new RetryClickListener(activity));
        }
    }

    @Override
    protected final Object requestData()
    {
        return fetchComments();
    }

    public LoadCommentsTask(CommentActivity activity1, Context context, String s, int i)
    {
        super(context);
        activity = activity1;
        page = 0;
        hotelId = s;
        page = i;
    }

    @Override
    protected final void onStart()
    {
        // Only page 0 with loadMode 1 hides the content, so other load modes and later pages keep
        // the list visible.
        if (page == 0 && activity.loadMode == 1)
        {
            activity.hideContent();
        }
    }

    private CommentInfo fetchComments()
    {
        CommentInfo commentinfo = null;
        try
        {
            commentinfo = ProtocolRequests.getHotelComments(hotelId, String.valueOf(page), "20");
        }
        catch (Exception exception)
        {
            // a failed request yields null
        }
        return commentinfo;
    }
}
