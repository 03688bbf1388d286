/*
 * Starts payment for the pay type stored as the clicked view's tag. "alipay" goes to
 * OrderPayActivity.startPay, and "wxpay" first runs an OrderCheckTask on the order, whose result
 * is handled by WeixinPayResponseCallback; any other type is ignored.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.PayOption.PayType;
import com.selvavik.hotel.task.OrderCheckTask;
import com.selvavik.hotel.task.TaskExecutor;

final class PayTypeClickListener implements View.OnClickListener {
    final OrderPayActivity activity;

    PayTypeClickListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayType pt = (PayType) v.getTag();
        String type = pt.type;
        if (TextUtils.equals(type, "alipay")) {
            OrderPayActivity.startPay(activity, pt);
        } else if (TextUtils.equals(type, "wxpay")) {
            OrderCheckTask task = new OrderCheckTask(activity, activity.order);
            task.addResultCallback(new WeixinPayResponseCallback(activity));
            TaskExecutor.getInstance().execute(task);
        }
    }
}
