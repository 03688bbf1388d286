/*
 * Click listener on the More screen that opens the debug screen by calling DebugActivity.launch
 * with the owning activity as the context; it keeps no state of its own.
 */
package com.selvavik.hotel.view;

import android.view.View;

import com.selvavik.hotel.log.debuglog.DebugActivity;

/**
 * 「更多」模块，界面Debug点击事件
 */
final class MoreDebugClickListener implements View.OnClickListener
{
    final MoreActivity activity;
    
    MoreDebugClickListener(MoreActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 打开调试页面
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        DebugActivity.launch(activity);      
    }
}
