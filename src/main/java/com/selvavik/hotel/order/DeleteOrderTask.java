/*
 * Deletes one order as a background task: the requestData override builds its reply with
 * ProtocolRequests.deleteOrder for the order given at construction.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

public  final class DeleteOrderTask extends DialogAsyncTask{
    Order order;
    public DeleteOrderTask(Context context, Order order){
        super(context);
        this.order = order;
    }

    @Override
    protected final Object requestData() {
        // The order must be non-null by the time the request runs, because its id is read here and
        // not in the constructor.
        return ProtocolRequests.deleteOrder(order.getOrderId());
    }

}
