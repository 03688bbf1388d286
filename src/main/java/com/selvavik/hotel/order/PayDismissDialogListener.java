/*
 * Dialog choice handler that only dismisses the dialog and keeps the user on the pay screen,
 * whichever choice was pressed.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class PayDismissDialogListener extends DialogChoiceListener {
    final OrderPayActivity activity;

    PayDismissDialogListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        dialog.dismiss();
    }
}
