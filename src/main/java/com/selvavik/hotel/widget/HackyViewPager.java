/*
 * ViewPager that remembers the last down event and, on its final page, consumes a leftward drag of
 * more than 15 dp while a swipe listener is set. onTouchEvent stores a copy of each down event and
 * compares later events against it. onInterceptTouchEvent returns false when the superclass
 * throws.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selvavik.hotel.utility.ViewUtils;

/**
 * ViewPager that swallows the IllegalArgumentException thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {
    /**
     * Only ever checked for null here; a qualifying drag sets it back to null.
     */
    SwipeListener swipeListener;
    MotionEvent lastDownEvent;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() == View.VISIBLE) {
            if (event != null) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A copy is kept because the framework may recycle the original event object
                    // after dispatch.
                    lastDownEvent = MotionEvent.obtain(event);
                } else if (lastDownEvent != null) {

                    // Example: with 3 pages at item 2, a drag from x 300 to x 250 moves 50 px
                    // left, which consumes the event whenever 15 dp is less than 50 px.
                    if (getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                        //最后一个, 向左滑
                        if ((lastDownEvent.getX() - event.getX()) > ViewUtils.dpToPx(getContext(), 15)) {
                            if (swipeListener != null) {
                                swipeListener = null;
                                lastDownEvent = null;
                                return true;
                            }
                        }
                    }

                }
            }
            // A pager that is not visible reports every touch as unhandled.
            return super.onTouchEvent(event);
        } else {
            //当前不可见
            return false;
        }
    }
}
