/*
 * Handles the result of the OrderCheckTask started for WeChat payment: status 1 hands the
 * parameters to PayLauncher.pay, another status shows the response message, and a null result
 * passes the exception to ExceptionMessages.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.PayLauncher;
import com.selvavik.hotel.widget.ToastUtils;

final class WeixinPayResponseCallback implements TaskResultCallback {
    final OrderPayActivity activity;

    WeixinPayResponseCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception excp) {
        WeixinPayParam param = (WeixinPayParam) result;
        if (param != null) {
            // Unlike WeixinPayCallback, this branch sets no needPayCheck flag after launching the
            // payment.
            if (param.getStat() == 1)
                PayLauncher.pay(activity, param);
            else
                ToastUtils.showToast(activity, param.getMsg());
        } else
            ExceptionMessages.getErrorMessage(activity, excp);

    }

}
