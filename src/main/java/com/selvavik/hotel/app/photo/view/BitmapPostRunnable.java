package com.selvavik.hotel.app.photo.view;

/**
 * Runs on the UI thread. It shows the loaded entry first, then stores it in the cache.
 */
final class BitmapPostRunnable implements Runnable {
    final uk.co.senab.bitmapcache.b bitmapEntry;
    final LoadPhotoTask task;
    final PhotupImageView view;

    BitmapPostRunnable(LoadPhotoTask task, PhotupImageView view, uk.co.senab.bitmapcache.b result) {
        this.task = task;
        this.view = view;
        bitmapEntry = result;
    }

    public void run() {
        view.a(bitmapEntry);
        task.bitmapCache.a(bitmapEntry);
    }
}
