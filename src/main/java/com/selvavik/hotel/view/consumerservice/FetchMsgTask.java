/*
 * Background request for messages newer than the given cursor; PollRunnable passes the activity's
 * timeline, and the poll callbacks read the result as a ConsumerServiceMsgList.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 客服与反馈-拉取新消息
 */
public final class FetchMsgTask extends DialogAsyncTask
{

    @Override
    protected final Object requestData()
    {
        return ProtocolRequests.getNewMessages(msgId);
    }

    String msgId;

    public FetchMsgTask(Context context, String msgId)
    {
        super(context);
	this.msgId = msgId;
    }

}
