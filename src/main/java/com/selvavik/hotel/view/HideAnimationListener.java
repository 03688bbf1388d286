/*
 * Animation listener for the toolbar hide animation. When the animation ends, the handler's
 * fragment toolbar is set to GONE so it stays hidden; start and repeat do nothing.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
    final HotelListHandler handler;

    HideAnimationListener(HotelListHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        handler.fragment.toolbar.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
