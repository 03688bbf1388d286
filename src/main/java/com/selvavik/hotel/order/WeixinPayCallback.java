/*
 * Turns a WeChat pay-parameter response into a payment. Status 1 launches the payment with
 * PayLauncher.pay and then sets needPayCheck on the activity; any other status shows the response
 * message as a toast, and a null result passes the exception to ExceptionMessages.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.PayLauncher;
import com.selvavik.hotel.widget.ToastUtils;

final class WeixinPayCallback implements TaskResultCallback {
    final OrderPayActivity activity;

    WeixinPayCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception excp) {
        WeixinPayParam param = (WeixinPayParam) result;
        if (param != null) {
            if (param.getStat() == 1) {
                // The flag is raised only on this branch, so only a launched payment leads to a
                // check later.
                PayLauncher.pay(activity, param);
                // back from WeChat, onResume asks whether the payment was made
                activity.needPayCheck = true;
            } else
                ToastUtils.showToast(activity, param.getMsg());
        } else
            ExceptionMessages.getErrorMessage(activity, excp);
    }
}
