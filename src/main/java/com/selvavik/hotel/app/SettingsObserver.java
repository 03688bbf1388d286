/*
 * Content observer that, on any change notification, sends message 1 to its owner's handler,
 * running on the handler given at construction.
 */
package com.selvavik.hotel.app;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    final AppSetup owner;

    SettingsObserver(AppSetup appSetup, Handler handler) {
        super(handler);
        this.owner = appSetup;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.owner.handler.sendEmptyMessage(1);
    }
}
