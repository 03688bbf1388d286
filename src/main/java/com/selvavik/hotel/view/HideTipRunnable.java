/*
 * Runnable that hides the city list's letter overlay view; the package constructor delegates to
 * the private one and ignores its byte argument.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class HideTipRunnable implements Runnable {
    final CityListActivity activity;

    private HideTipRunnable(CityListActivity activity) {
        this.activity = activity;
    }

    HideTipRunnable(CityListActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void run() {
        this.activity.overlayView.setVisibility(View.GONE);
    }

}
