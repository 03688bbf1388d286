/*
 * Fetches data for one order and pay type inside a DialogAsyncTask: requestData passes the payType
 * and orderId given at construction to ProtocolRequests.getOrderList and returns its response.
 */
package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

public final class OrderStatusTask extends DialogAsyncTask {
    String orderId;
    String payType;
    @Override
    protected final Object requestData() {
        return ProtocolRequests.getOrderList(payType, orderId);
    }

    public OrderStatusTask(Context context, String message, String orderId,String payType) {
        super(context, message);
        this.orderId = orderId;
        this.payType = payType;
    }
}
