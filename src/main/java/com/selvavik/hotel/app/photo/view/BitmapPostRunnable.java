package com.selvavik.hotel.app.photo.view;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * Runs on the UI thread. It shows the loaded entry, which LoadPhotoTask has already put in the cache.
 */
final class BitmapPostRunnable implements Runnable {
    final CacheableBitmapDrawable bitmapEntry;
    final LoadPhotoTask task;
    final PhotupImageView view;

    BitmapPostRunnable(LoadPhotoTask task, PhotupImageView view, CacheableBitmapDrawable result) {
        this.task = task;
        this.view = view;
        bitmapEntry = result;
    }

    public void run() {
        // A view reused for another photo meanwhile keeps that photo.
        if (view.shownPhoto == task.photo) {
            view.setImageDrawable(bitmapEntry);
        }
    }
}
