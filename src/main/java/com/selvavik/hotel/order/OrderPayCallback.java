/*
 * Receives the pay options for OrderPayActivity. On status 1 it stores them on the activity,
 * switches to the content view and renders them through showPayOptions. Any other status, or a
 * failed task, shows an error view with either the response message or the text that
 * ExceptionMessages derives silently from the exception.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.PayOptions;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

final class OrderPayCallback implements TaskResultCallback {
    final OrderPayActivity activity;

    OrderPayCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task,
                               Exception e) {
        PayOptions val = (PayOptions) result;
        if (val != null) {
            if (val.getStat() == 1) {
                activity.payOptions = val;
                activity.showContent();
                OrderPayActivity.showPayOptions(activity);
            } else {
                activity.showErrorMessage(val.getMsg());
            }
        } else {
            String msg = ExceptionMessages.getErrorMessageSilently(activity, e);
            activity.showErrorMessage(msg);
        }
    }
}
