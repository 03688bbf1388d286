package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.view.InnmallApp;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Keeps a request id from being submitted again while it is still pending.
 */
public final class RequestGuard {

    /**
     * Shared with ResponseIdCleaner and RequestIdCleaner, which remove ids; ids are boxed
     * Integers, so remove(Object) matches by value.
     */
    static BlockingQueue<Integer> pendingIds = new LinkedBlockingQueue<Integer>();

    /**
     * Runs the request unless its id is already pending; the id is released when the request
     * answers (async) or 300 ms after it ran (sync).
     */
    public static void submitOnce(int requestId, final HttpTask request, boolean executeAsync) {

        // A duplicate id is dropped silently: nothing runs and no callback fires.
        if (!pendingIds.contains(requestId)) {

            pendingIds.add(requestId);

            if (executeAsync) {

                // The async listener only releases the id, so it replaces any resultListener
                // already set on the request.
                request.resultListener = new ResponseIdCleaner(requestId);

                TaskExecutor.getInstance().execute(request);

            } else {

                try {
                    request.executeTask();
                } catch (Exception e) {
                    // a failed run releases the id at once
                    pendingIds.remove(requestId);
                    return;
                }

                // The id stays blocked 300 ms after a synchronous run so that quick repeat taps
                // are still ignored.
                InnmallApp.getInstance().postToMainThreadDelayed(new RequestIdCleaner(requestId), 300);
            }
        }

    }
}
