/*
 * Reacts to the choice list that OrderItemLongClickListener shows for an order. Choosing the first
 * and only entry deletes the order through OrderListActivity when it is a local order or its
 * canDel flag is nonzero. Otherwise the user sees the order's delDesc text, or a fixed fallback
 * when that text is empty.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.widget.ToastUtils;

final class DeleteOrderDialogListener implements DialogInterface.OnClickListener {
    final OrderItemLongClickListener parentListener;
    final Order order;

    DeleteOrderDialogListener(OrderItemLongClickListener parentListener, Order order) {
        this.parentListener = parentListener;
        this.order = order;
    }

    @Override
    public final void onClick(DialogInterface dialog, int select) {
        // Only index 0 is handled; any other choice does nothing and leaves the dialog open.
        switch (select) {
            case 0:
                dialog.dismiss();
                if (order.isLocalOrder() || order.getCanDel() != 0) {
                    OrderListActivity.deleteOrder(parentListener.activity, order);
                } else {
                    String msg = order.getDelDesc();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "该订单暂时不可删除";
                    }
                    ToastUtils.makeToast(parentListener.activity, msg, ToastUtils.durationLong).show();
                }
                break;
        }
    }
}
