/*
 * Runnable that sets the fragment's list view selection to position 0, bringing the list back to
 * the top.
 */
package com.selvavik.hotel.view;

final class ScrollToTopRunnable implements Runnable {
    final HotelListFragment fragment;

    ScrollToTopRunnable(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.setSelection(0);
    }
}
