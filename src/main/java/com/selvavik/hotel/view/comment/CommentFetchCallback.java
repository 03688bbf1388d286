/*
 * Handles the result of a comment fetch for CommentActivity. On failure it restores the content,
 * passes 6 to sendCommentMessage and shows a long toast. On success it stores the CommentInfo,
 * sends a message numbered after the current loadMode, and advances pageIndex.
 */
package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class CommentFetchCallback
    implements TaskResultCallback
{
    final CommentActivity activity;

    CommentFetchCallback(CommentActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onResult(Object obj, DialogAsyncTask dialogasynctask, Exception exception)
    {
        CommentInfo commentinfo = (CommentInfo)obj;
        // Loading is hidden before either branch, so it never stays up after a result arrives.
        activity.netContainer.hideLoading();
        // A null result or any stat other than 1 counts as failure, and the exception argument is
        // not inspected.
        if (commentinfo == null || commentinfo.getStat() != 1)
        {
            activity.showContent();
            CommentActivity.sendCommentMessage(activity.handler, 6, null);
            ToastUtils.makeToast(activity, "\u83B7\u53D6\u8BC4\u8BBA\u5931\u8D25~", ToastUtils.durationLong).show();
            return;
        }
        activity.commentInfo = commentinfo;
        // Only loadMode 1, 2 and 3 send a message. Any other mode stores the info without
        // notifying the handler, but still advances the page.
        switch (activity.loadMode)
        {
        case 1: // '\001'
            CommentActivity.sendCommentMessage(activity.handler, 1, activity.commentInfo);
            break;

        case 2: // '\002'
            CommentActivity.sendCommentMessage(activity.handler, 2, activity.commentInfo);
            break;

        case 3: // '\003'
            CommentActivity.sendCommentMessage(activity.handler, 3, activity.commentInfo);
            break;

        default:
            break;
        }
        // pageIndex moves forward only on success, so a failed fetch leaves it where it was.
        activity.pageIndex = 1 + activity.pageIndex;
    }
}
