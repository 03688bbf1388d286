/*
 * Animation listener for the toolbar show animation. When the animation ends, the handler's
 * fragment toolbar is made VISIBLE, so later what 2 messages are skipped until it is hidden again;
 * start and repeat do nothing.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    final HotelListHandler handler;

    ShowAnimationListener(HotelListHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        handler.fragment.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
