/*
 * Refreshes the detail screen's order from a status request. On status 1 with data, it copies
 * order_status_desc and order_status into the order, merges the whole response into its web info
 * and uploads it. It takes the server inner id when the upload's stat is 1, then writes local
 * orders back through OrderDao.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;

import java.util.Map;

final class OrderStatusCallback implements RequestCallback {

    final OrderDetailActivity activity;

    OrderStatusCallback(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onComplete(Map<String, Object> data, HttpTask t, int status) {
        if (status == 1 && data != null) {
            if (data.containsKey("order_status_desc")) {
                activity.order.setStatusDesc(data.get("order_status_desc").toString());
            }
            if (data.containsKey("order_status")) {
                // Short.parseShort throws NumberFormatException if the value is not a short
                // integer.
                activity.order.setStatus(Short.parseShort(data.get("order_status").toString()));
            }
            activity.order.getWebOrderInfo().putAll(data);
            UploadOrderResult result = UploadOrderTask.uploadOrder(activity.order);
            if (result != null && result.getStat() == 1) {
                activity.order.setOrderId(result.getInnerId());
            }
            if (activity.order.isLocalOrder()) {
                OrderDao.getInstance(activity).updateOrder(activity.order);
            }
        }
    }
}
