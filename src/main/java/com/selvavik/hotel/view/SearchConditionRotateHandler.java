/*
 * Turns the search-condition slogan pager one page forward on each what=1 message, wrapping to 0
 * after the last page. It queues the next turn 5000 ms later while more than one page exists. With
 * a single page it returns to page 0 and stops; other message codes are ignored.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

/**
 * update the rotating image
 *
 */
final class SearchConditionRotateHandler
    extends Handler
{
    final MySearchConditionActivity activity;

    SearchConditionRotateHandler(MySearchConditionActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            // For example, with 4 pages and current page 3, next is 4 and becomes 0.
            int nextItem = activity.sloganPager.getCurrentItem() + 1;
            if (nextItem >= activity.slogonAdapter.getCount())
                nextItem = 0;
            // With no pages, next wraps to 0 but 0 < 0 fails, so nothing moves and no further
            // message is queued.
            if (nextItem >= 0 && nextItem < activity.slogonAdapter.getCount())
                activity.sloganPager.setCurrentItem(nextItem);
            if (activity.slogonAdapter.getCount() > 1)
            {
                activity.handler.sendEmptyMessageDelayed(1, ROTATE_DELAY);
            }
            else if (activity.slogonAdapter.getCount() == 1)
            {
                if (activity.sloganPager.getCurrentItem() != 0)
                    activity.sloganPager.setCurrentItem(0);
            }
            break;
        }
    }

    private static final long ROTATE_DELAY = 5000;
}
