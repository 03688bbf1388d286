/*
 * Shows and hides the detail activity's room loading text in response to messages 1 and 2, fading
 * it with an animation; other message codes are ignored. Because it is built without a Looper
 * argument, it handles messages on the Looper of the thread that created it.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.yibai.hotel.view.R;

final class HotelDetailHandler extends Handler {
    final HotelDetailActivity activity;

    HotelDetailHandler(HotelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_SHOW_ROOM_LOADING_TEXT: // 显示房型获取提示
            // The fade runs only when the visibility actually changes, so repeated show or hide
            // messages don't replay it; the visibility itself is set every time.
            if (activity.roomLoadingText.getVisibility() != View.VISIBLE) {
                activity.roomLoadingText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_show));
            }
            activity.roomLoadingText.setVisibility(View.VISIBLE);
            break;
        case MSG_HIDE_ROOM_LOADING_TEXT: // 隐藏房型获取提示
            if (activity.roomLoadingText.getVisibility() == View.VISIBLE) {
                activity.roomLoadingText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_dismiss));
            }
            activity.roomLoadingText.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /** 显示房型获取提示 */
    static final int MSG_SHOW_ROOM_LOADING_TEXT = 1;
    /** 隐藏房型获取提示 */
    static final int MSG_HIDE_ROOM_LOADING_TEXT = 2;

}
