/*
 * Touching the message list hides the soft keyboard and the add panel; returning false leaves the
 * touch to the list, so it still scrolls.
 */
package com.selvavik.hotel.view.consumerservice;

import android.view.MotionEvent;
import android.view.View;

final class HideKeyboardTouchListener implements View.OnTouchListener
{
    final ConsumerServiceActivity activity;

    HideKeyboardTouchListener(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        // 触摸消息列表时，隐藏键盘
        activity.hideKeyboard();
        activity.addPanel.setVisibility(View.GONE);
        return false;
    }
}
