/*
 * Handles the result of an order verification started from the confirm screen. Stat 1 makes the
 * verified order the current one, stores and applies the verify info, and rebinds the form. Any
 * other stat toasts the server message or a default. A missing result goes to ExceptionMessages.
 * Every path except stat 1 then writes the pending title into the selected form item and its view,
 * and clears both.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.hotel.widget.ToastUtils;

/**
 * 验单结果回调
 *
 */
final class VerifyCallback implements TaskResultCallback {

    final OrderConfirmActivity activity;

    /**
     * The order that was verified; it replaces activity.order only when verification passes.
     */
    private final Order order;

    public VerifyCallback(OrderConfirmActivity that, Order order) {
        activity = that;
        this.order = order;
    }

    @Override
    public final void onResult(Object result, DialogAsyncTask task, Exception exception) {
        // The task result must be an OrderVerifyInfo or null; anything else fails the cast.
        OrderVerifyInfo info = (OrderVerifyInfo) result;
        if (info != null) {
            if (info.getStat() == 1) {
                // 验单通过
                activity.selectedItem = null;
                activity.pendingTitle = null;
                // 更新预订信息
                activity.order = order;
                // Choice data is cleared on the adopted order before the verify info is applied
                // and the form rebound.
                activity.order.setChoiceData(null);
                activity.verifyInfo = info;
                OrderDataHelper.applyVerifyInfo(activity.order, info);
                activity.bindOrderInfo();
                return;
            } else if (info.getStat() == 3) {
                String message = info.getMsg();
                if (TextUtils.isEmpty(message)) {
                    message = "房型不可预订，为您获取最新房态";
                }
                ToastUtils.makeToast(activity, message, ToastUtils.durationLong).show();
            } else {
                // 验单没通过
                String message = info.getMsg();
                if (TextUtils.isEmpty(message)) {
                    message = "验证订单失败~";
                }
                ToastUtils.makeToast(activity, message, ToastUtils.durationLong).show();
            }
        } else {
            // 验单失败
            ExceptionMessages.getErrorMessage(activity, exception);
        }
        if (activity.selectedItem != null && activity.pendingTitle != null) {
            activity.selectedItem.setValue(activity.pendingTitle);
            // The form view is looked up by its tag, which is the selected item itself; if none is
            // found, only the item's value changes.
            HuoliInputItem view = (HuoliInputItem) activity.orderFormContainer.findViewWithTag(activity.selectedItem);
            if (view != null)
                view.setText(activity.pendingTitle);
            activity.selectedItem = null;
            activity.pendingTitle = null;
        }
    }
}
