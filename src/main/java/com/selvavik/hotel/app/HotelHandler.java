/*
 * Handler tied to an AppSetup owner; handleMessage is empty, so messages 0 and 1 sent to it do
 * nothing.
 */
package com.selvavik.hotel.app;

import android.os.Handler;
import android.os.Message;

final class HotelHandler extends Handler {
    final AppSetup owner;

    HotelHandler(AppSetup appSetup) {
        this.owner = appSetup;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
