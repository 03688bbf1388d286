/*
 * When the popup window is dismissed, runs the activity's dismissPopup step, the same one the
 * hotel list calls before opening details.
 */
package com.selvavik.hotel.view;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final Adwords_Siz activity;

    PopupDismissListener(Adwords_Siz siz) {
        activity = siz;
    }

    @Override
    public final void onDismiss() {
        Adwords_Siz.dismissPopup(activity);
    }	
}
