/*
 * Closes the held PopupWindow on any click. The TitleBar reference is stored here but is not read
 * by this listener.
 */
package com.selvavik.hotel.widget;

import android.view.View;
import android.widget.PopupWindow;

final class TitleBarPopupDismissListener implements View.OnClickListener {

    final TitleBar titleBar;
    final PopupWindow pop;


    TitleBarPopupDismissListener(TitleBar titleBar, PopupWindow pop) {
        this.titleBar = titleBar;
        this.pop = pop;
    }


    @Override
    public final void onClick(View v) {
        pop.dismiss();
    }


}
