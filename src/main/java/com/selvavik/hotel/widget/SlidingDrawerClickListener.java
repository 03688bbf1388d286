/*
 * Toggles the SlidingDrawer on each click, closing it when expanded and opening it otherwise. It
 * does nothing while the drawer's locked flag is set.
 */
package com.selvavik.hotel.widget;

import android.view.View;

final class SlidingDrawerClickListener implements View.OnClickListener {

    final SlidingDrawer sd;


    SlidingDrawerClickListener(SlidingDrawer sd) {
        this.sd = sd;
    }


    @Override
    public final void onClick(View v) {
        if (sd.locked)
            return;

        if (sd.expanded) {
            sd.close();
        } else {
            sd.open();
        }
    }

}
