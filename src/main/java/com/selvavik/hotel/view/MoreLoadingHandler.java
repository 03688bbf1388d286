/*
 * Handler that finishes a load on the More screen: it writes the message object's text into the
 * retry tips and swaps the progress bar for the content layout. It undoes what
 * MoreRetryClickListener does before reloading.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 「更多」模块，加载数据完成后的Handler
 */
final class MoreLoadingHandler extends Handler
{
    final MoreActivity activity;
    
    MoreLoadingHandler(MoreActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 显示消息内容，显示内容并隐藏进度
     * @param inMsg
     */
    @Override
    public void handleMessage(Message inMsg)
    {
        super.handleMessage(inMsg);   
        // The message object must be non-null, because toString is called on it.
        activity.retryTips.setText(inMsg.obj.toString());
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);  
    }
}
