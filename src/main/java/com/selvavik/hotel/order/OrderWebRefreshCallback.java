/*
 * Merges a web order-status response into the pay activity's order, then uploads the order and
 * rebuilds its detail groups. Only a non-null result with response code 1 updates the order:
 * order_status_desc and order_status are copied when present, and then every entry is added to its
 * web order info. The upload and the rebuild run on every completion, including a failed one.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;

import java.util.Map;

final class OrderWebRefreshCallback implements RequestCallback {
    final OrderPayActivity activity;

    OrderWebRefreshCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Map<String, Object> result, HttpTask task,
                           int responseCode) {
        if (result != null && responseCode == 1) {
            String orderStatusDesc = "order_status_desc";
            String orderStatus = "order_status";
            if (result.containsKey(orderStatusDesc)) {
                activity.order.setStatusDesc(result.get(orderStatusDesc)
                        .toString());
            }
            if (result.containsKey(orderStatus)) {
                // The status value is parsed as a short, so it must be numeric text within the
                // range of a short.
                activity.order.setStatus(Short.parseShort(result.get(orderStatus).toString()));
            }
            activity.order.getWebOrderInfo().putAll(result);
        }
        UploadOrderTask.uploadOrder(activity.order);
        OrderFormBuilder.buildOrderDetailGroups(activity.order);
    }
}
