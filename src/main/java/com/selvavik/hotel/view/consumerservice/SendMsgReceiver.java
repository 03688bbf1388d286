package com.selvavik.hotel.view.consumerservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.UUID;

/**
 * Receives the "sendmsg" broadcast of a sendmsg:// link (UrlOpener) and sends its "msg" extra, which
 * may be URL-encoded, as a user text message, as the editor listener does with typed text.
 */
final class SendMsgReceiver extends BroadcastReceiver
{
    final ConsumerServiceActivity activity;

    SendMsgReceiver(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String content = intent.getStringExtra("msg");

        // An absent or empty "msg" extra sends nothing.
        if (!TextUtils.isEmpty(content))
        {
            ConsumerServiceMsgModel newMsg = new ConsumerServiceMsgModel("user_text", GeneralUtil.urlDecode(content));
            newMsg.setSendTime(DateUtil.nowDateTime());
            // The message starts unsent (0) and already read (1), since the user wrote it.
            newMsg.setIsSended(0);
            newMsg.setIsReaded(1);
            newMsg.setMsgid(UUID.randomUUID().toString());
            // The random id goes into uploadingMsgIds before appendMessage, so it is already
            // listed when the message is appended.
            activity.uploadingMsgIds.add(newMsg.getMsgid());
            activity.appendMessage(newMsg);
        }
    }
}
