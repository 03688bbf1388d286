/*
 * Background callback on each poll task that writes the fetched messages to the local store when
 * the result's stat is 1.
 */
package com.selvavik.hotel.view.consumerservice;

import com.selvavik.hotel.data.ConsumerServiceDao;
import com.selvavik.hotel.model.ConsumerServiceMsgList;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.BackgroundResultCallback;

import java.util.List;

final class SaveMsgCallback implements BackgroundResultCallback
{

    @Override
    public final void onBackgroundResult(Object paramObject, Exception paramException)
    {
        ConsumerServiceMsgList svcMsgList;
	svcMsgList = (ConsumerServiceMsgList) paramObject;

        try
        {
            // Null results, other stats and a null message list are skipped; any exception from
            // saving is caught here and not passed on.
            if (svcMsgList != null && svcMsgList.getStat() == 1)
            {
                List<ConsumerServiceMsgModel> models = svcMsgList.getMsgs();

                if (models != null)
                {
                    ConsumerServiceDao.saveAll(models);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    final ConsumerServiceActivity activity;

    SaveMsgCallback(ConsumerServiceActivity consumerServiceActivity)
    {
        super();
	activity = consumerServiceActivity;
    }
}
