/*
 * Handles the signing response that must come before an Alipay payment. Status 1 or 2 with both
 * content and sign present starts a PayTask with those two values, and AlipayResultListener
 * reports that task's outcome back to the activity. Any other status, a missing signature part or
 * a null result only informs the user.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.SignResult;
import com.selvavik.hotel.pay.PayTask;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class AlipaySignCallback implements TaskResultCallback {
    final OrderPayActivity activity;

    AlipaySignCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception excp) {
        SignResult r = (SignResult) result;
        if (r != null) {
            // Status values 1 and 2 both count as a usable signature; every other value falls to
            // the message branch below.
            if (r.getStat() == 1 || r.getStat() == 2) {
                String content = r.content;
                String sign = r.sign;
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(content)) {
                    PayTask t = new PayTask(activity, "", new AlipayResultListener(this));
                    t.startPay(content, sign);
                } else {
                    ToastUtils.makeToast(activity, "支付签名失败，请重试~", ToastUtils.durationLong).show();
                }
            } else {
                String msg = r.getMsg();
                // An empty server message is replaced by the same fixed text used when content or
                // sign is missing.
                if (TextUtils.isEmpty(msg)) {
                    msg = "支付签名失败，请重试~";
                }
                ToastUtils.makeToast(activity, msg, ToastUtils.durationLong).show();
            }
        } else {
            // With no result, the task's exception is handed to ExceptionMessages together with
            // the activity.
            ExceptionMessages.getErrorMessage(activity, excp);
        }
    }
}
