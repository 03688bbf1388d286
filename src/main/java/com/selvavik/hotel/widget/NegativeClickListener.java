/*
 * Forwards a negative button tap to the DialogChoiceListener with which 1, and does not dismiss
 * the CustomAlertDialog itself.
 */
package com.selvavik.hotel.widget;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

    final CustomAlertDialog dialog;
    final DialogChoiceListener listener;


    NegativeClickListener(CustomAlertDialog dialog, DialogChoiceListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }


    @Override
    public final void onClick(View v) {
        listener.onClick(dialog, 1);
    }


}
