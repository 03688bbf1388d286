/*
 * Receives loaded image bytes for a CheckableRemoteImageView. When both the URL and the data are
 * present it stores them in the view's imageCache. It then decodes the bytes and posts the bitmap
 * with its URL to the main thread, where ImageSetRunnable decides whether to show it.
 */
package com.selvavik.hotel.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selvavik.hotel.utility.imagecache.ImageCallback;
import com.selvavik.hotel.view.InnmallApp;

final class ImageLoadCallback implements ImageCallback {

    final CheckableRemoteImageView v;


    ImageLoadCallback(CheckableRemoteImageView v) {
        this.v = v;
    }


    @Override
    public final void onLoaded(String url, byte[] imageData) {
        if (!TextUtils.isEmpty(url) && imageData != null) {
            // 保存到缓存
            v.imageCache.put(url, imageData);
        }
        Bitmap bitmap = v.decodeBytes(imageData);
        InnmallApp.getInstance().postToMainThread(new ImageSetRunnable(this, bitmap, url));
    }


}
