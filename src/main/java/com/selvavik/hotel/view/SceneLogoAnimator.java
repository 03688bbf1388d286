/*
 * Chains a second animation after a first one ends. The activity's bottomView is made visible and
 * slides up over 1000 ms, and its end is handed to SceneLogoAnimEndListener.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.selvavik.hotel.widget.AnimationListenerAdapter;

final class SceneLogoAnimator extends AnimationListenerAdapter
{
    final SceneActivity activity;
    
    SceneLogoAnimator(SceneActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        Animation anim;
        // The view starts one view-height below its place and moves to it. For example, a 120 px
        // tall view starts 120 px lower and ends at offset 0.
        anim = new TranslateAnimation(0, 0, activity.bottomView.getHeight(), 0);
        anim.setDuration(1000);
        anim.setAnimationListener(new SceneLogoAnimEndListener(this));
        activity.bottomView.startAnimation(anim);
        activity.bottomView.setVisibility(View.VISIBLE);
    }
}
