/*
 * Retry button for a failed district load; each click calls loadData on the activity again.
 */
package com.selvavik.hotel.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final Adwords_Siz activity;

    RetryClickListener(Adwords_Siz siz) {
        activity = siz;
    }

    @Override
    public final void onClick(View v) {
    	activity.loadData();
    }
}
