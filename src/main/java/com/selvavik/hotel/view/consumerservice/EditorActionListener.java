/*
 * Sends the typed text when the keyboard's send action fires. It builds a user_text message with a
 * random id, records the id in uploadingMsgIds, appends the message through the activity and then
 * clears the input.
 */
package com.selvavik.hotel.view.consumerservice;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.utility.DateUtil;

import java.util.UUID;

final class EditorActionListener implements TextView.OnEditorActionListener
{
    final ConsumerServiceActivity activity;

    EditorActionListener(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final boolean onEditorAction(TextView paramTextView, int actionId, KeyEvent paramKeyEvent)
    {
        // The send action is consumed even when the input is empty; other actions return false and
        // get default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
            String content = activity.inputEditText.getText().toString();

            if (!TextUtils.isEmpty(content))
            {
                ConsumerServiceMsgModel newMsg = new ConsumerServiceMsgModel("user_text", content);
                newMsg.setSendTime(DateUtil.nowDateTime());
                newMsg.setIsSended(0);
                newMsg.setIsReaded(1);
                newMsg.setMsgid(UUID.randomUUID().toString());
                activity.uploadingMsgIds.add(newMsg.getMsgid());
                activity.appendMessage(newMsg);
                activity.inputEditText.setText(null);
            }

            return true;
        }

        return false;
    }
}
