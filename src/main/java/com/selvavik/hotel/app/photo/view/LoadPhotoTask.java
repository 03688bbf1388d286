package com.selvavik.hotel.app.photo.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.app.photo.model.PhotoItem;
import com.selvavik.hotel.app.photo.task.BackgroundTask;

import java.lang.ref.WeakReference;

/**
 * Worker task which loads photos
 */
final class LoadPhotoTask extends BackgroundTask {
    final uk.co.senab.bitmapcache.a_2 bitmapCache;
    /**
     * Weak reference, so a pending task does not keep a discarded view alive. If the view is gone,
     * the task does nothing.
     */
    private final WeakReference<PhotupImageView> imageViewRef;
    private final PhotoItem photo;
    private final PhotoCallback callback;
    private final boolean thumbnail;
    
    /**
     * isThumbnail and callback are ignored. thumbnail is always false, so the full bitmap and
     * getCacheKey are used.
     */
    public LoadPhotoTask(PhotupImageView imageView, PhotoItem photo, uk.co.senab.bitmapcache.a_2 bitmapCache,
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
        uk.co.senab.bitmapcache.b result = null;
        
        if (bitmap != null) {
            final String key = thumbnail ? photo.getThumbnailKey() : photo.getCacheKey();
            result = new uk.co.senab.bitmapcache.b(key, bitmap);
        }

        // If the current thread has been interrupted, then 'result' will be added to the cache
        // so that it can be used later.
        if(Thread.currentThread().isInterrupted()) {
            // The thread has been interrupted, so the result will not be posted to the
            // ImageView which started this task. However, we should still cache any resulting
            // Bitmap so that it can be used elsewhere
            bitmapCache.a(result);
        } else if (result != null) {
            // The entry is shown and then cached on the view's UI thread.
            imageView.post(new BitmapPostRunnable(this, imageView, result));
        }
    }
}
