/*
 * Turns the slogan pager one page forward on each what=1 message, wrapping to page 0 after the
 * last page. It queues the next message after 5000 ms while there is more than one page, so a
 * single message keeps the loop going. With one page it pins page 0 and stops; other message codes
 * are ignored.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

/**
 * update the rotating image
 *
 */
final class SceneRotateHandler
    extends Handler
{
    final SceneActivity activity;

    SceneRotateHandler(SceneActivity activity)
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
            // For example, with count 3 and current page 2, next is 3 and wraps to 0.
            int nextItem = activity.sloganPager.getCurrentItem() + 1;
            if (nextItem >= activity.sloganAdapter.getCount())
                nextItem = 0;
            // With zero pages, next wraps to 0 but fails 0 < 0, so no page is set. The loop also
            // ends, because the count is neither above 1 nor equal to 1.
            if (nextItem >= 0 && nextItem < activity.sloganAdapter.getCount())
                activity.sloganPager.setCurrentItem(nextItem);
            if (activity.sloganAdapter.getCount() > 1)
            {
                activity.handler.sendEmptyMessageDelayed(1, ROTATE_DELAY);
            }
            else if (activity.sloganAdapter.getCount() == 1)
            {
                if (activity.sloganPager.getCurrentItem() != 0)
                    activity.sloganPager.setCurrentItem(0);
            }
            break;
        }
    }

    private static final long ROTATE_DELAY = 5000;
}
