/*
 * Dismisses the held ShareDialog on any click, and ShareDialog attaches it to its background
 * frame.
 */
package com.selvavik.hotel.widget;

import android.view.View;

final class ShareDialogDismissListener implements View.OnClickListener {

    final ShareDialog d;


    ShareDialogDismissListener(ShareDialog d) {
        this.d = d;
    }


    @Override
    public final void onClick(View v) {
        d.dismiss();
    }


}
