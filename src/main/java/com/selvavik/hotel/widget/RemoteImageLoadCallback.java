/*
 * Receives downloaded image bytes for a RemoteImageView, stores them in its disk cache when a url
 * is present, decodes them, and posts an ImageApplyTask to the main thread.
 */
package com.selvavik.hotel.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selvavik.hotel.utility.imagecache.ImageCallback;
import com.selvavik.hotel.view.InnmallApp;

final class RemoteImageLoadCallback implements ImageCallback {
    final RemoteImageView view;
    int position;
    int width;
    int height;

    RemoteImageLoadCallback(RemoteImageView view, int position) {
        this.view = view;
        this.position = position;
    }

    /**
     * ImageApplyTask compares width and height with the view's group and child positions when the
     * view is in an expandable list.
     */
    RemoteImageLoadCallback(RemoteImageView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override public final void onLoaded(String url, byte[] data) {
        Bitmap bitmap = null;
        if (! TextUtils.isEmpty(url) && data != null) {
            view.diskCache.put(url, data);
        }
        bitmap = view.decodeBitmap(data);

        Bitmap imageMap = bitmap;
        InnmallApp.getInstance().postToMainThread(new ImageApplyTask(this, imageMap, url));
    }
}
