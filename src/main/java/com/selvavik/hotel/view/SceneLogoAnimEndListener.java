/*
 * Runs when the bottom view's slide-in animation finishes. It posts a SceneLogoEvent on the
 * default EventBus, then hides the bottomLogo and channelView views found in the activity's
 * fragment.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.animation.Animation;

import com.selvavik.hotel.widget.AnimationListenerAdapter;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

final class SceneLogoAnimEndListener extends AnimationListenerAdapter
{
    final SceneLogoAnimator animationHost;
    
    SceneLogoAnimEndListener(SceneLogoAnimator animationHost)
    {
        super();
        this.animationHost = animationHost;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        EventBus.getDefault().post(new SceneLogoEvent());
        animationHost.activity.findViewByIdInFragment(R.id.bottomLogo).setVisibility(View.GONE);
        animationHost.activity.findViewByIdInFragment(R.id.channelView).setVisibility(View.GONE);

    }
}
