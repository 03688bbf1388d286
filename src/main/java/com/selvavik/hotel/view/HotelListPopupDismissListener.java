/*
 * Popup dismiss listener that asks the hotel search activity to clear its content padding when the
 * popup closes; the stored fragment is not read here.
 */
package com.selvavik.hotel.view;

import android.widget.PopupWindow;

final class HotelListPopupDismissListener implements PopupWindow.OnDismissListener {
    final HotelListFragment fragment;
    final HotelSearchActivity activity;

    HotelListPopupDismissListener(HotelListFragment fragment,
            HotelSearchActivity activity) {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.clearContentPadding();
    }
}
