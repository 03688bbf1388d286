/*
 * Handles a signing response before payment. Status 1 or 2 with non-empty content and sign starts
 * a PayTask, and WeixinResultListener reports its outcome back so that the activity checks the
 * result. Any other status shows the server message or a fixed fallback, missing signature parts
 * show that same fallback, and a null result passes the exception to ExceptionMessages.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.pay.PayTask;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class WeixinSignCallback implements TaskResultCallback {
    final OrderPayActivity activity;

    WeixinSignCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception excp) {
        SignResult r = (SignResult) result;
        if (r != null) {
            // Status values 1 and 2 both count as a usable signature; any other value falls to the
            // message branch.
            if (r.getStat() == 1 || r.getStat() == 2) {
                String content = r.content;
                String sign = r.sign;
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(content)) {
                    PayTask t = new PayTask(activity, "", new WeixinResultListener(this));
                    t.startPay(content, sign);
                } else
                    ToastUtils.makeToast(activity, "支付签名失败，请重试~", ToastUtils.durationLong).show();
            } else {
                String msg = r.getMsg();
                if (TextUtils.isEmpty(msg))
                    msg = "支付签名失败，请重试~";

                ToastUtils.makeToast(activity, msg, ToastUtils.durationLong).show();
            }
        } else {
            ExceptionMessages.getErrorMessage(activity, excp);
        }
    }
}
