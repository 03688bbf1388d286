/*
 * Broadcast receiver that finishes its InnActivity, after a debug log line, as soon as any
 * broadcast it is registered for arrives. The intent's contents are never read.
 */
package com.selvavik.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvavik.hotel.utility.Logger;

final class InnExitReceiver extends BroadcastReceiver {
    final InnActivity activity;

    InnExitReceiver(InnActivity innActivity) {
        this.activity = innActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.debug("HuoliActivity", "receive exit brodcast");
        this.activity.finish();
    }
}
