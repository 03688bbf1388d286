package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.app.photo.model.PhotoItem;
import com.selvavik.hotel.app.photo.task.BackgroundTask;

import java.lang.ref.WeakReference;

import uk.co.senab.bitmapcache.BitmapLruCache;
import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * Worker task which loads photos
 */
final class LoadPhotoTask extends BackgroundTask {
    final BitmapLruCache bitmapCache;
    /**
     * Weak reference, so a pending task does not keep a discarded view alive. If the view is gone,
     * the task does nothing.
     */
    private final WeakReference<PhotupImageView> imageViewRef;
    final PhotoItem photo;
    private final PhotoCallback callback;
    private final boolean thumbnail;
    
    /**
     * isThumbnail and callback are ignored. thumbnail is always false, so the full bitmap and
     * getCacheKey are used.
     */
    public LoadPhotoTask(PhotupImageView imageView, PhotoItem photo, BitmapLruCache bitmapCache,
            boolean isThumbnail, PhotoCallback callback) {
        imageViewRef = new WeakReference<PhotupImageView>(imageView);
        this.photo = photo;
        thumbnail = false;
        this.bitmapCache = bitmapCache;
        this.callback = null;
    }
    
    @Override
    public final void loadInBackground() {
        final PhotupImageView imageView = imageViewRef.get();
        if (imageView == null) return;
        
        // Load the PhotoItem
        
        Context context = imageView.getContext();

        // Runs on the executor thread and may block while the bitmap is read.
        final Bitmap bitmap = thumbnail ? photo.getThumbnail(context) : photo.getBitmap(context);
        CacheableBitmapDrawable result = null;
        
        if (bitmap != null) {
            final String key = thumbnail ? photo.getThumbnailKey() : photo.getCacheKey();
            // put stores the bitmap in the cache and returns the entry to display
            result = bitmapCache.put(key, bitmap);
        }

        // If the current thread has been interrupted, the result will not be posted to the
        // ImageView which started this task. It is already in the cache (put above), so it can
        // be used elsewhere.
        if(!Thread.currentThread().isInterrupted() && result != null) {
            // The entry is shown on the view's UI thread.
            imageView.post(new BitmapPostRunnable(this, imageView, result));
        }
    }
}
