/*
 * Click listener that returns from MemberCardActivity through its goBack method; the clicked view
 * is not used.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class MemberCardBackClickListener implements View.OnClickListener {
    final MemberCardActivity activity;

    MemberCardBackClickListener(MemberCardActivity memberCardActivity) {
        super();
        this.activity = memberCardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.goBack();
    }
}
