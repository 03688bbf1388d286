/*
 * Posted after a full history page to reattach the load-more scroll listener that loadMessages
 * removed.
 */
package com.selvavik.hotel.view.consumerservice;

final class RestoreScrollListenerRunnable implements Runnable
{
    final LoadHistoryThread thread;

    RestoreScrollListenerRunnable(LoadHistoryThread loadHistoryThread)
    {
        super();
	thread = loadHistoryThread;
    }

    @Override
    public final void run()
    {
        thread.activity.listView.setOnScrollListener(thread.activity.scrollListener);
    }
}
