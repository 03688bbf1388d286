/*
 * Click listener that shows MemberCardActivity's bind fragment, passing true, unlike the false
 * passed from CardListCallback.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class MemberCardRefreshClickListener implements View.OnClickListener {
    final MemberCardActivity activity;

    MemberCardRefreshClickListener(MemberCardActivity memberCardActivity) {
        super();
        this.activity = memberCardActivity;
    }

    @Override
    public final void onClick(View view) {
        MemberCardActivity.showBindFragment(this.activity, true);
    }
}
