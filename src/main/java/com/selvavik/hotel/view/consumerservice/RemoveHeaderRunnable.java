/*
 * Posted when a history page is short or empty. It removes the progress header and leaves the
 * scroll listener detached, so no more history loads are triggered.
 */
package com.selvavik.hotel.view.consumerservice;

final class RemoveHeaderRunnable implements Runnable
{
    final LoadHistoryThread thread;

    RemoveHeaderRunnable(LoadHistoryThread loadHistoryThread)
    {
        super();
	thread = loadHistoryThread;
    }

    @Override
    public final void run()
    {
        // 读取完毕，移除progressbar
        thread.activity.listView.removeHeaderView(thread.activity.progressHeader);
        thread.activity.listView.setOnScrollListener(null);
    }

}
