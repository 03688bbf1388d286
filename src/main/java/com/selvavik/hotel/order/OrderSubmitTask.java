/*
 * DialogAsyncTask whose background request is ProtocolRequests.cancelOrder for the order given to
 * the constructor.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

public final class OrderSubmitTask extends DialogAsyncTask {

    @Override
    protected final Object requestData() {
        return ProtocolRequests.cancelOrder(order);
    }

    private Order order;

    public OrderSubmitTask(Context context, String taskName, Order order) {
        super(context, taskName);
        this.order = order;
    }

}
