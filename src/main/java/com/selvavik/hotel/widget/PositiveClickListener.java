/*
 * Forwards a positive button tap to the DialogChoiceListener with which 0, and does not dismiss
 * the CustomAlertDialog itself.
 */
package com.selvavik.hotel.widget;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

    final CustomAlertDialog dialog;
    final DialogChoiceListener listener;


    PositiveClickListener(CustomAlertDialog dialog, DialogChoiceListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }


    @Override
    public final void onClick(View v) {
        listener.onClick(dialog, 0);
    }


}
