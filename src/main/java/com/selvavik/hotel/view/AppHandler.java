/*
 * Receives messages for InnmallApp; the switch has no cases, so every message is ignored whatever
 * its what value.
 */
package com.selvavik.hotel.view;

import android.os.Handler;
import android.os.Message;

final class AppHandler extends Handler {
    final InnmallApp app;

    AppHandler(InnmallApp innmallApp) {
        this.app = innmallApp;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        }
    }
}
