/*
 * Handles the later button of the update dialog: it closes whatever dialog the checker holds at
 * click time, not the dialog passed in.
 */
package com.selvavik.hotel.task;

import android.content.DialogInterface;

import com.selvavik.hotel.widget.DialogChoiceListener;

final class DismissListener extends DialogChoiceListener {
    final UpdateChecker checker;

    DismissListener(final UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.checker.dialog.dismiss();
    }
}
