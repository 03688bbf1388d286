/*
 * Quintic ease-out (x-1)^5+1: 0 maps to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.selvavik.hotel.widget;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    @Override public final float getInterpolation(float input) {
        float f1 = input - 1.0F;
        return f1 * (f1 * f1 * f1 * f1) + 1.0F;
    }
}
