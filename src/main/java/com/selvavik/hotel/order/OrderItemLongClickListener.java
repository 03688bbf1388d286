/*
 * Answers a long press on an order row with a dialog titled with the hotel name and a single
 * delete entry. DeleteOrderDialogListener receives both this listener, which it uses to reach the
 * activity, and the pressed order.
 */
package com.selvavik.hotel.order;

import android.view.View;
import android.widget.AdapterView;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.widget.CustomAlertDialog;

final class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final OrderListActivity activity;

    OrderItemLongClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
                               int position, long id) {
        final Order order = (Order) parent.getAdapter().getItem(position);
        if (order != null) {
            CustomAlertDialog dlg = new CustomAlertDialog(
                    activity);
            dlg.setTitle(order.getHotelName());
            String[] items = new String[]{"删除订单"};
            dlg.setChoiceItems(items, new DeleteOrderDialogListener(this, order));
            dlg.show();
        }
        // Returning true consumes the long press even when no order was found, so no item click
        // follows it.
        return true;
    }
}
