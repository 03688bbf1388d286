/*
 * Runs on the UI thread to place one page of stored history in front of the current rows. Along
 * the way it sets the sent status of stale messages and moves the history cursor.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;

import java.util.Iterator;
import java.util.List;

final class InsertMessagesRunnable implements Runnable
{
    final LoadHistoryThread thread;
    final List messages;

    InsertMessagesRunnable(LoadHistoryThread loadHistoryThread, List messages)
    {
        super();
	thread = loadHistoryThread;
	this.messages = messages;
    }

    @Override
    public final void run()
    {
        int i = 0;
        Iterator<?> iterator = messages.iterator();

        while (true)
        {
            if (!iterator.hasNext())
            {
                // Only the initial load schedules a scroll to the bottom, with scrollPosition set
                // to the page size minus one.
                if (thread.fromStart)
                {
                    thread.activity.scrollPosition = messages.size() - 1;
                    thread.activity.scrollToBottom();
                }

                return;
            }

            ConsumerServiceMsgModel msg = (ConsumerServiceMsgModel) iterator.next();

            // Null entries are skipped and do not count toward i.
            if (msg == null)
            {
                continue;
            }

            // A message whose isSended is not 1 and whose id is not in uploadingMsgIds gets
            // isSended 2; messages still uploading from this screen keep their value.
            if (msg.getIsSended() != 1)
            {
                boolean success = Boolean.FALSE;

                for (String id : thread.activity.uploadingMsgIds)
                {
                    if (id != null && id.equals(msg.getMsgid()))
                    {
                        success = Boolean.TRUE;
                        break;
                    }
                }

                if (!success)
                {
                    msg.setIsSended(2);
                }
            }

            int j = i + 1;

            // Only the first non-null message of the page is flagged with setNextTimeIgnored.
            if (i == 0)
            {
                msg.setNextTimeIgnored(true);
            }

            // Inserting each message at index 0 reverses the page: for a page of A, B, C, the
            // adapter begins with C, B, A.
            thread.activity.adapter.insert(msg, 0);
            thread.activity.listView.setSelection(thread.activity.adapter.getCount() - 1);
            // Ends as the _id of the last non-null message, which is the cursor for the next older
            // page.
            thread.activity.lastMsgId = msg.get_id();
            i = j;
        }
    }

}
