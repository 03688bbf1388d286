/*
 * Requests the ad images of CalendarActivity's city and returns the parsed AdwordsBizBean as the
 * task result. A missing city or a failed request yields null.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

/**
 * Loads the ad images of the calendar's city.
 */
final class CalendarBizTask extends DialogAsyncTask {
    final CalendarActivity calendar;

    public CalendarBizTask(CalendarActivity activity, Context context) {
        super(context);
        calendar = activity;
    }

    @Override
    protected final Object requestData() {
        return fetchBean();
    }

    private AdwordsBizBean fetchBean() {
        AdwordsBizBean bizBean = null;
        City city = calendar.city;
        try {
            // With no city nothing is requested and null is returned.
            if (city != null) {
                String scene = null;
                // A missing option or scene leaves scene null. "official" maps to "biz" and any
                // other scene to "viewp".
                if (calendar.searchOption != null && calendar.searchOption.scene != null) {
                    scene = calendar.searchOption.scene.equals("official") ? "biz" : "viewp";
                }
                bizBean = JSON.parseObject(ProtocolRequests.getBiz(calendar.city.cityName, scene), AdwordsBizBean.class);
            }
        } catch (Exception e) {
            // On failure, the exception text is shown in the net container with a retry button,
            // and null is still returned.
            calendar.netContainer.showError(e.toString(), new CalendarRetryClickListener(this));
        }
        return bizBean;
    }
}
