/*
 * Receives a bitmap together with a rectangular region of it.
 */
package com.selvavik.hotel.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface ImageChangeListener {
    void onBitmapRegion(final Bitmap bitmap, final Rect rect);
}
