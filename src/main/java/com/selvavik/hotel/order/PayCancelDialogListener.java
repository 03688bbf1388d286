/*
 * Dialog choice handler that dismisses the dialog and then leaves the pay screen through goBack,
 * whichever choice was pressed.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class PayCancelDialogListener extends DialogChoiceListener {
    final OrderPayActivity activity;

    PayCancelDialogListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        dialog.dismiss();
        activity.goBack();
    }
}
