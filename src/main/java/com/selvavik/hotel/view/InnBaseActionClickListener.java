/*
 * Click listener that asks InnBaseActivity to load its data again, whichever view was clicked.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class InnBaseActionClickListener implements View.OnClickListener {
    final InnBaseActivity activity;

    InnBaseActionClickListener(InnBaseActivity innBaseActivity) {
        this.activity = innBaseActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadData();
    }
}
