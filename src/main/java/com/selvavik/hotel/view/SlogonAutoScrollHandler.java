/*
 * Drives the slogan banner's auto-rotation. Each message with what 1 moves the pager one page
 * forward, wrapping to the first page, and queues the next message 5000 ms later while there are
 * two or more pictures. SlogonNoticeCallback starts and restarts this loop.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

/**
 * 顶部图片轮转
 */
final class SlogonAutoScrollHandler extends Handler 
{
    final MySearchConditionActivity activity;
    
    SlogonAutoScrollHandler(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) 
    {
        switch (msg.what) 
        {
            case 1:
            {
                // Example: with 3 pictures and page 2 showing, newIndex becomes 3 and wraps to 0.
                int newIndex = activity.sloganPager.getCurrentItem() + 1;
                if (newIndex >= activity.slogonAdapter.getCount())
                {
                    newIndex = 0;
                }
                
                // With an empty adapter, newIndex wraps to 0 but fails this range check, so the
                // page is not changed.
                if (newIndex >= 0 && newIndex < activity.slogonAdapter.getCount())
                {
                    activity.sloganPager.setCurrentItem(newIndex);
                }
                
                // With one picture no further message is queued, so rotation stops and the pager
                // is held on page 0.
                if (activity.slogonAdapter.getCount() > 1)
                {
                    activity.handler.sendEmptyMessageDelayed(1, 5000);
                }
                else if (activity.slogonAdapter.getCount() == 1)
                {
                    if (activity.sloganPager.getCurrentItem() != 0)
                    {
                        activity.sloganPager.setCurrentItem(0);
                    }
                }
            }
            break;
            
            default:
                break;
        } 
    }
}
