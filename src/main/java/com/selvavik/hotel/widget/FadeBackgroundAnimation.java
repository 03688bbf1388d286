/*
 * Over 500 ms, fades the target's background from opaque fromColor toward transparent. Each frame
 * rebuilds the color with a shrinking alpha, and the last frame sets toColor.
 */
package com.selvavik.hotel.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FadeBackgroundAnimation extends Animation {

    View target;
    int fromColor = 0xfffef4eb;
    int toColor = 0x00000000;


    public FadeBackgroundAnimation(View target) {
        this.target = target;
        setDuration(500);
    }


    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        int alpha = 0;
        if (interpolatedTime < 1.0f) {
            // The alpha byte is 255 minus 255 times the progress, moved into the top byte. At
            // progress 0.5 that gives 127, so the color becomes alpha 0x7f combined with
            // fromColor's RGB.
            alpha = (int) (255 - 255 * interpolatedTime) << 24;
            alpha = alpha & 0xff000000;
            alpha = alpha + (fromColor & 0x00ffffff);
        } else {
            alpha = toColor;
        }
        target.setBackgroundColor(alpha);
    }


}
