/*
 * Worker thread that reads one page of local history, using lastMsgId as the cursor, and posts the
 * UI work to the activity's handler.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.data.ConsumerServiceDao;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;

import java.util.List;

final class LoadHistoryThread extends Thread
{
    final ConsumerServiceActivity activity;
    final boolean fromStart;

    LoadHistoryThread(ConsumerServiceActivity consumerServiceActivity, boolean fromStart)
    {
        super();
	activity = consumerServiceActivity;
	this.fromStart = fromStart;
    }

    @Override
    public final void run()
    {
        List<ConsumerServiceMsgModel> msgList = ConsumerServiceDao.queryMessages(activity.lastMsgId);
        boolean morePagesAvailable = false;

        if (msgList != null && !msgList.isEmpty())
        {
            // A full page of 20 or more rows keeps the scroll listener for another load. Fewer
            // rows, or none, remove the progress header; for example, 7 rows end history loading.
            morePagesAvailable = msgList.size() >= ConsumerServiceActivity.PAGE_SIZE;
            activity.handler.post(new InsertMessagesRunnable(this, msgList));
        }

        if (!morePagesAvailable)
        {
            activity.handler.post(new RemoveHeaderRunnable(this));
        }
        else
        {
            activity.handler.post(new RestoreScrollListenerRunnable(this));
        }

        // Cleared on this worker thread right after posting. startPolling only posts to the
        // main-thread handler, so it can be called from here.
        activity.loadingHistory = false;
        activity.startPolling();
    }
}
