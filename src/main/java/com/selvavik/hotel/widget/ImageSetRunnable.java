/*
 * Runs on the main thread to apply a decoded bitmap to its CheckableRemoteImageView. It does so
 * only if the view still expects the same URL and, when the view sits in a list, its last
 * requested row is currently on screen.
 */
package com.selvavik.hotel.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

final class ImageSetRunnable implements Runnable {

    final ImageLoadCallback callback;
    final Bitmap bitmap;
    final String url;


    ImageSetRunnable(ImageLoadCallback callback, Bitmap bitmap, String url) {
        this.callback = callback;
        this.bitmap = bitmap;
        this.url = url;
    }


    @Override
    public final void run() {

        // A failed decode only marks the view as loaded and leaves its current image in place.
        if (bitmap == null) {
            callback.v.loaded = true;
        } else {
            // A recycled view may have moved on to another URL, in which case the stale result is
            // dropped. The inner check subtracts header views to turn list positions into data
            // rows: with two headers and visible positions 5 to 9, lastRequest must be between 3
            // and 7.
            if (TextUtils.equals(callback.v.url, url)) {
                // 在列表中时，仅当条目可见才设置图片
                if (callback.v.parentList == null
                        || callback.v.lastRequest >= callback.v.parentList.getFirstVisiblePosition() - callback.v.parentList.getHeaderViewsCount()
                        && callback.v.lastRequest <= callback.v.parentList.getLastVisiblePosition() - callback.v.parentList.getHeaderViewsCount()) {

                    // A positive padding value becomes the bitmap's density, which changes the
                    // size at which it is drawn.
                    if (callback.v.padding > 0) {
                        bitmap.setDensity(callback.v.padding);
                    }
                    callback.v.setImageBitmap(bitmap);

                    // loadedUrl is updated only when the bitmap is actually set, unlike url, which
                    // is compared above.
                    callback.v.loadedUrl = url;
                    callback.v.setVisibility(View.VISIBLE);
                }
            }
        }
    }


}
