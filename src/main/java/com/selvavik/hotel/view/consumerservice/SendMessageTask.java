/*
 * Background request that uploads one message with its type, content, the current timeline and a
 * token. requestData declares IOException, so a failed request propagates to the caller of
 * requestData.
 */
package com.selvavik.hotel.view.consumerservice;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

import java.io.IOException;

/**
 * 客服与反馈-上传消息
 */
public final class SendMessageTask extends DialogAsyncTask
{

    @Override
    protected final Object requestData()
            throws IOException
    {
        return ProtocolRequests.uploadMessage(msgType, content, timeline, token);
    }

    String msgType;
    String content;
    String timeline;
    String token;

    public SendMessageTask(Context context, String msgType, String content, String timeline,
                           String token)
    {
        super(context);
	this.msgType = msgType;
	this.content = content;
	this.timeline = timeline;
	this.token = token;
    }

}
