/*
 * Sends the text passed in the textToSend extra as a user_text message with isSended 0, isReaded 1
 * and a random id recorded in uploadingMsgIds, then hands it to appendMessage. onCreate posts it
 * 500 ms after creation.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.utility.DateUtil;

import java.util.UUID;

final class SendInitialTextRunnable implements Runnable
{

    final ConsumerServiceActivity activity;

    SendInitialTextRunnable(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void run()
    {
        ConsumerServiceMsgModel newMsg = new ConsumerServiceMsgModel("user_text", activity.initialText);
        newMsg.setSendTime(DateUtil.nowDateTime());
        newMsg.setIsSended(0);
        newMsg.setIsReaded(1);
        newMsg.setMsgid(UUID.randomUUID().toString());
        activity.uploadingMsgIds.add(newMsg.getMsgid());
        activity.appendMessage(newMsg);
    }
}
