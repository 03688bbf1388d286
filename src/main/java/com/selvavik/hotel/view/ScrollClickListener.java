/*
 * Click listener set on the room dialog's scroll area; a tap anywhere on it dismisses the dialog.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class ScrollClickListener implements View.OnClickListener {
    final RoomDetailDialog dialog;

    ScrollClickListener(RoomDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View arg0) {
        dialog.dismiss();
    }
}
