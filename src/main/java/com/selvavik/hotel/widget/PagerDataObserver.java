/*
 * Tells the pager to rerun dataSetChanged when adapter data changes or becomes invalid.
 */
package com.selvavik.hotel.widget;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
    final MViewPager pager;

    PagerDataObserver(MViewPager pager) {
        this.pager = pager;
    }

    @Override public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
