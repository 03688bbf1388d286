/*
 * Passes messages whose what is 1000 to the SlidingDrawer's doAnimation on this handler's thread,
 * and ignores every other code.
 */
package com.selvavik.hotel.widget;

import android.os.Handler;
import android.os.Message;

final class SlidingDrawerHandler extends Handler {

    final SlidingDrawer sd;


    SlidingDrawerHandler(SlidingDrawer sd) {
        this.sd = sd;
    }


    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1000:
            sd.doAnimation();
            break;
        }
    }


}
