// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. It is the push
// service of one device: MiPushClient registers the app (keeps appId/appKey and a regId), keeps its
// aliases, and hands messages given to it (MiPushClient.deliver) and the results of its commands to the
// app's PushMessageReceiver declared in the manifest. Written from the app's callers (view/InnmallApp,
// task/PushAliasTask, push/MessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The app's end of the push service: pushed messages and command results arrive here. */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	static final String EXTRA_MESSAGE = "mipush_message";
	static final String EXTRA_COMMAND = "mipush_command";

	/**
	 * Unlike the SDK, which hands the intent to its own service, this dispatches directly.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
		if (message != null) {
			a(context, message);
		}
		MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
		if (command != null) {
			a(command);
		}
	}

	/** A pushed message (clicked notification or pass-through). */
	public abstract void a(Context context, MiPushMessage message);

	/** The result of a command the app gave MiPushClient. */
	public abstract void a(MiPushCommandMessage message);
}
