/*
 * Click listener that dismisses the room detail dialog it was built with; the dialog uses it for
 * its back view.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RoomDetailDialog dialog;

    CloseClickListener(RoomDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.dismiss();
    }
}
