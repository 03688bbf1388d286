/*
 * Reports a PayTask outcome for WeixinSignCallback: a successful payment makes the owning
 * OrderPayActivity check the payment result, and a failure does nothing.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.pay.PayResultCallback;

final class WeixinResultListener extends PayResultCallback {
    final WeixinSignCallback parentCallback;

    WeixinResultListener(WeixinSignCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public final void onResult(boolean isSuccess) {
        if (isSuccess) {
            parentCallback.activity.checkPayResult();
        }
    }
}
