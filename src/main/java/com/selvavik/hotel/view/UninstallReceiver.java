/*
 * Receives a broadcast and only logs the intent and its package, doing nothing else.
 */
package com.selvavik.hotel.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvavik.hotel.utility.Logger;

public class UninstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("uninstall", intent + intent.getPackage());
	}

}
