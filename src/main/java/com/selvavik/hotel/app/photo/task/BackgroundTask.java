package com.selvavik.hotel.app.photo.task;

import android.os.Process;

/**
 * Work submitted to AppSetup's executor: loadInBackground runs at background thread priority.
 */
public abstract class BackgroundTask implements Runnable {

    @Override
    public final void run() {
        // Applies to the pool thread itself, so the lowered priority stays for later tasks run on
        // that thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        loadInBackground();
    }

    public abstract void loadInBackground();
}
