/*
 * Handles a web response on the pay screen by leaving that screen: whatever the result, code or
 * message, handle only calls goBack on OrderPayActivity.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.ResponseHandler;

import java.util.Map;

final class OrderWebErrorCallback implements ResponseHandler {
    final OrderPayActivity activity;

    OrderWebErrorCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(Map<String, Object> result, DialogAsyncTask task, int code, String message) {
        activity.goBack();
    }
}
