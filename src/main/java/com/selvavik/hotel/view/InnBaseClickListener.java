/*
 * Click listener that sends InnBaseActivity back through its goBack method, ignoring the clicked
 * view.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class InnBaseClickListener implements View.OnClickListener {
    final InnBaseActivity activity;

    InnBaseClickListener(InnBaseActivity innBaseActivity) {
        this.activity = innBaseActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.goBack();
    }
}
