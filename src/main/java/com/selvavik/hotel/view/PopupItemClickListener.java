/*
 * Item click listener for the keyword popup. The clicked adapter item, which must be a String,
 * becomes the activity's keyword; then results are refreshed with false, the fragment list scrolls
 * to the top and the popup is dismissed, in that order.
 */
package com.selvavik.hotel.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final HotelListFragment fragment;
    final HotelSearchActivity activity;
    final PopupWindow window;

    PopupItemClickListener(HotelListFragment fragment,
            HotelSearchActivity activity, PopupWindow window) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        String keyword = (String) parent.getAdapter().getItem(position);
        activity.setKeyword(keyword);
        activity.refreshResults(false);
        fragment.scrollToTop();
        window.dismiss();
    }
}
