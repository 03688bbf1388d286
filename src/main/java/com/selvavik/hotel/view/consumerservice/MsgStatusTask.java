/*
 * Background request that updates the status of the messages in a comma-separated id list.
 * FetchResultCallback passes status2 as 0 to report fetched messages.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * 客服与反馈-更新消息状态
 */
public final class MsgStatusTask extends DialogAsyncTask
{

    @Override
    protected final Object requestData()
    {
        return ProtocolRequests.updateMessages(msgIds, status2);
    }

    String msgIds;
    int status2;

    public MsgStatusTask(Context context, String msgIds, int status2)
    {
        super(context);
	this.msgIds = msgIds;
	this.status2 = status2;
    }

}
