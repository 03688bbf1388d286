/*
 * Result handler for the query_order task. It ignores the response, marks the shared event
 * successful and posts it, then tells the confirm activity the order was created, passing a fresh
 * OrderCreateInfo with status 0.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.ResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.Map;

final class OrderSuccessCallback implements ResponseHandler {

    final CallbackAdapter parent;

    final OrderChangedEvent event;

    OrderSuccessCallback(CallbackAdapter p, OrderChangedEvent e) {
        parent = p;
        event = e;
    }

    @Override
    public final void handle(Map<String, Object> entry, DialogAsyncTask task, int code, String message) {
        // This is the same event object that CallbackAdapter filled with the hid.
        event.success = true;
        EventBus.getDefault().post(event);
        OrderCreateInfo createInfo = new OrderCreateInfo();
        createInfo.setStatus(0);
        parent.activity.onOrderCreated(createInfo);
    }
}
