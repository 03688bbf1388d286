/*
 * Dialog choice handler that dials the order's tel400 number from the detail screen, then
 * dismisses the dialog.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.widget.DialogChoiceListener;

final class DetailCallHotelDialogListener extends DialogChoiceListener {

    final OrderDetailActivity activity;

    DetailCallHotelDialogListener(OrderDetailActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int v) {
        ViewUtils.dialNumber(activity, activity.order.getTel400());
        dialoginterface.dismiss();
    }
}
