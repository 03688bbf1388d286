/*
 * Holds one process-wide instance that hands out shared resources: a photo selection manager built
 * in the constructor, and a fixed thread pool and bitmap cache built on first request. It also
 * reports the shorter screen side. getInstance stores the application context of whatever context
 * the first caller passes, and every later lookup uses that stored context. The handler and
 * settings observer fields are tied to this instance, and the constructor sends message 0 to that
 * handler.
 */
package com.selvavik.hotel.app;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.selvavik.hotel.app.photo.AlbumSelectionManager;
import com.selvavik.hotel.app.photo.PhotoDebug;
import com.selvavik.hotel.app.photo.thread.PhotoThreadFactory;

import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.bitmapcache.BitmapLruCache;

public final class AppSetup extends Observable {
    private static AppSetup instance;
    /**
     * Field initialisers run before the constructor body, so this handler already exists when the
     * constructor sends message 0 and when the observer below is built with it.
     */
    Handler handler = new HotelHandler(this);
    private Context context;
    private AlbumSelectionManager photoManager;
    private ExecutorService executor;
    private BitmapLruCache bitmapCache;
    /**
     * The observer gets the handler above, so ContentObserver delivers its onChange callbacks on
     * that handler's thread.
     */
    private ContentObserver contentObserver = new SettingsObserver(this, handler);

    private AppSetup(Context context) {
        synchronized (this) {
            this.context = context;
            handler.sendEmptyMessage(0);
            this.photoManager = new AlbumSelectionManager(this.context);
        }
    }

    /**
     * The first caller's application context is kept for the instance's lifetime; contexts passed
     * on later calls are ignored.
     */
    public static AppSetup getInstance(Context context) {
        if (instance == null) {
            instance = new AppSetup(context.getApplicationContext());
        }

        return instance;
    }

    public final ExecutorService getExecutor() {
        // A pool that someone has shut down is replaced here, so the next caller gets a fresh pool
        // and not a rejected one.
        if (this.executor == null || this.executor.isShutdown()) {
            // With 4 cores, 4 × 1.5 = 6.0 gives 6 threads. With 3 cores, 4.5 rounds up to 5, and 1
            // core gives 1.5, which rounds to 2.
            int size = Math.round((float) Runtime.getRuntime().availableProcessors() * 1.5F);
            this.executor = Executors.newFixedThreadPool(size, new PhotoThreadFactory());
            if (PhotoDebug.debugEnabled) {
                Log.d("Hotel Session", "MultiThreadExecutor created with " + size + " threads");
            }
        }

        return this.executor;
    }

    public final AlbumSelectionManager getPhotoManager() {
        return this.photoManager;
    }

    public final BitmapLruCache getBitmapCache() {
        if (this.bitmapCache == null) {
            this.bitmapCache = new BitmapLruCache.Builder(this.context).build();
        }

        return this.bitmapCache;
    }

    public final int getScreenSize() {
        Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Takes the shorter side in pixels, so a 1080x1920 display gives 1080 in either
        // orientation.
        int size = Math.min(display.getHeight(), display.getWidth());

        return size;
    }
}
