/*
 * Relays the outcome of a PayTask started by AlipaySignCallback: a successful payment makes the
 * owning OrderPayActivity check the payment result, and a failure does nothing.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.pay.PayResultCallback;

final class AlipayResultListener extends PayResultCallback {
    final AlipaySignCallback parentCallback;

    AlipayResultListener(AlipaySignCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public final void onResult(boolean isSuccess) {
        if (isSuccess) {
            parentCallback.activity.checkPayResult();
        }

    }
}
