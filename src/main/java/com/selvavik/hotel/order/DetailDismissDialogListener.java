/*
 * Dialog choice handler for the order detail screen whose only action is closing the dialog,
 * whichever button was pressed.
 */
package com.selvavik.hotel.order;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DetailDismissDialogListener extends DialogChoiceListener {
    
    final OrderDetailActivity activity;

    DetailDismissDialogListener(OrderDetailActivity a ) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.dismiss();
    }
}
