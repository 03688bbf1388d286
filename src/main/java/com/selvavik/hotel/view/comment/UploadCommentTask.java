/*
 * Background task that uploads a Comment with its photo. It reads the local image file into
 * picdata, sends the comment through ProtocolRequests.addComment, and parses a non-empty reply
 * into a BaseModel.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.GeneralUtil;

import java.io.FileInputStream;

public final class UploadCommentTask extends DialogAsyncTask
{
    Comment comment;

    @Override
    protected final Object requestData()
    {
        return uploadComment();
    }

    public UploadCommentTask(Context context, Comment comment1)
    {
        super(context);
        comment = comment1;
    }

    private BaseModel uploadComment()
    {
        String s;
        try
        {
            // The picture bytes are written onto the Comment passed in, so that object is changed
            // by the upload.
            comment.picdata = GeneralUtil.streamToBytes(new FileInputStream(comment.localImgFile));
            s = ProtocolRequests.addComment(comment);
            // An empty reply, an unreadable file, a failed request or a parse error all end in a
            // null result.
            if (!TextUtils.isEmpty(s))
            {
                return (BaseModel)JSON.parseObject(s, BaseModel.class);
            }
        }
        catch (Exception exception1)
        {
            // a failed upload yields null
        }
        return null;
    }
}
