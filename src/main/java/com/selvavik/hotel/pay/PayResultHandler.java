/*
 * Handler that reads the reply string PayRunnable posts and reports the outcome to the PayTask's
 * listener. The reply is split on semicolons. For resultStatus, result and memo, the value between
 * key={ and the last } is taken. Status 9000 shows a success toast and reports true, and 6001
 * reports false with no toast. Any other status, or an error while parsing, shows a failure toast
 * and reports false.
 */
package com.selvavik.hotel.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.ToastUtils;

final class PayResultHandler extends Handler {
    final PayTask payment;

    PayResultHandler(PayTask payment) {
        this.payment = payment;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // An obj that is not a String throws ClassCastException here. The outer catch takes
            // it, so no callback is made.
            String retObj = (String) message.obj;
            Logger.error("Alipay", retObj);
            switch (message.what) {
                case 1:
                    Logger.debug("Alipay", retObj);
                    try {
                        String resultStatus = "";
                        String result = "";
                        String memo = "";
                        String[] resp = retObj.split(";");
                        for (String item : resp) {
                            if (item.startsWith("resultStatus")) {
                                String str = "resultStatus={";
                                // For example "resultStatus={9000}" yields "9000". An item with no
                                // closing brace makes substring throw, and the e2 catch handles
                                // it.
                                resultStatus = item.substring(item.indexOf(str) + str.length(), item.lastIndexOf("}"));
                            }
                            if (item.startsWith("result")) {
                                String str = "result={";
                                result = item.substring(item.indexOf(str) + str.length(), item.lastIndexOf("}"));
                            }
                            if (item.startsWith("memo")) {
                                String str = "memo={";
                                memo = item.substring(item.indexOf(str) + str.length(), item.lastIndexOf("}"));
                            }
                        }
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.makeToast(this.payment.activity, "支付成功~", ToastUtils.durationLong).show();
                            if (this.payment.listener != null) {
                                this.payment.listener.onResult(true);
                                // Returning skips super.handleMessage. With no listener, break
                                // leaves the switch and super.handleMessage runs.
                                return;
                            }
                            break;
                        }
                        String errMsg;
                        if (TextUtils.equals(resultStatus, "6001")) {
                            if (this.payment.listener != null) {
                                this.payment.listener.onResult(false);
                                return;
                            }
                            break;
                        }
                        // For example status 4000 gives "支付失败:4000". A reply with no resultStatus
                        // item keeps the default value and also lands here.
                        errMsg = "支付失败:" + resultStatus;
                        try {
                            memo = memo.substring(1, memo.length() - 1);
                        } catch (Exception e) {
                        }
                        ToastUtils.makeToast(this.payment.activity, errMsg, ToastUtils.durationLong).show();
                        if (this.payment.listener != null) {
                            this.payment.listener.onResult(false);
                            return;
                        }
                        break;
                    } catch (Exception e2) {
                        // Any exception while parsing, for example from substring, ends here with
                        // a generic failure toast and false.
                        Logger.error("Alipay", "pay failed:" + e2.toString());
                        ToastUtils.makeToast(this.payment.activity, "支付失败~", ToastUtils.durationLong).show();
                        if (this.payment.listener != null) {
                            this.payment.listener.onResult(false);
                            return;
                        }
                        break;
                    }
                // Messages with any other what value get no toast and no callback.
                default:
                    break;
            }
            // Reached after default, or after any break taken because no listener was set.
            super.handleMessage(message);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
