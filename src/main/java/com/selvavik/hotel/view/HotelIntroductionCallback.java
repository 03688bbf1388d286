/*
 * Task callback that hands a loaded hotel introduction to subscribers by posting a
 * HotelIntroductionEvent on the default EventBus, rather than updating the screen directly.
 */
package com.selvavik.hotel.view;

import de.greenrobot.event.EventBus;

import com.selvavik.hotel.event.HotelIntroductionEvent;
import com.selvavik.hotel.model.HotelIntroduction;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

/**
 * 酒店介绍通知
 */
final class HotelIntroductionCallback implements TaskResultCallback
{
    final MySearchConditionActivity activity;
    
    HotelIntroductionCallback(MySearchConditionActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 通过 EventBus 发送酒店介绍事件
     */
    @Override
    public void onResult(Object result, DialogAsyncTask task, Exception e)
    {
        // The event is posted even when the result is null, for example after a failed request,
        // and e is not checked, so subscribers must cope with a null introduction.
        HotelIntroduction introduction = (HotelIntroduction) result;
        EventBus.getDefault().post(new HotelIntroductionEvent(introduction));
    }
}
