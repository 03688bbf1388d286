/*
 * Runs when the query_order request chained by CallbackAdapter finishes, whatever its outcome. It
 * stamps the client creation time and the encoded channel rule into the order's web info, merges
 * the response on status 1, then uploads the order. A failed upload keeps the order locally and
 * logs it; a successful one stores the server inner id. The order detail groups are rebuilt in
 * both cases.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.UploadOrderLogTask;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class OrderUploadCallback implements RequestCallback {

    final CallbackAdapter submitCallback;

    OrderUploadCallback(CallbackAdapter callback) {
        submitCallback = callback;
    }

    @Override
    public final void onComplete(Map<String, Object> data, HttpTask t, int status) {
        // Format yyyy-MM-dd HH:mm:ss; the same string becomes the create time of a local order
        // below.
        submitCallback.activity.order.getWebOrderInfo().put(
                        "client_ordercreatetime",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                        .format(new Date()));
        String prefix1 = HotelListUtils.getPrefix(submitCallback.activity.order.getHid());
        // rule is the encoded bind channel of the hotel's hid prefix.
        submitCallback.activity.order.getWebOrderInfo().put(
                        "rule",
                        TypeUtils.encodeChannelCode(TypeUtils.getBindChannel(prefix1)));
        // The response is merged only on status 1 with data; otherwise the upload goes ahead
        // without it.
        if (data != null && status == 1) {
            submitCallback.activity.order.getWebOrderInfo().putAll(data);
        }
        // 上传订单
        UploadOrderResult result = UploadOrderTask.uploadOrder(submitCallback.activity.order);
        // A failed upload marks the order local, gives it the stamped creation time (the order list
        // merges it by that time), saves it in OrderDao and logs the result; only a success sets
        // the server inner id.
        if (result == null || result.getStat() != 1) {
            submitCallback.activity.order.setLocalOrder(true);
            submitCallback.activity.order.setCreateTime((String) submitCallback.activity.order.getWebOrderInfo().get("client_ordercreatetime"));
            OrderDao.getInstance(InnmallApp.getInstance()).saveOrder(submitCallback.activity.order);// 订单保存到本地
            TaskExecutor.getInstance();
            TaskExecutor.execute(new UploadOrderLogTask(submitCallback.activity, submitCallback.activity.order,
                            result));
        } else {
            submitCallback.activity.order.setOrderId(result.getInnerId());
        }
        // Runs on both branches, after the inner id or the local flag is settled.
        OrderFormBuilder.buildOrderDetailGroups(submitCallback.activity.order);
    }
}
