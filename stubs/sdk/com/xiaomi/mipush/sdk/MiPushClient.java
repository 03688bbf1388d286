// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. It is the push
// service of one device: MiPushClient registers the app (keeps appId/appKey and a regId), keeps its
// aliases, and hands messages given to it (MiPushClient.deliver) and the results of its commands to the
// app's PushMessageReceiver declared in the manifest. Written from the app's callers (view/InnmallApp,
// task/PushAliasTask, push/MessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {
	private static final String PREFS = "mipush";
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private MiPushClient() {
	}

	/** Registers the app with the push service; the regId stays the same for the same appId. */
	public static void a(Context context, String appId, String appKey) {
		SharedPreferences prefs = prefs(context);
		String regId = prefs.getString("regId", null);
		if (regId == null || !TextUtils.equals(appId, prefs.getString("appId", null))) {
			// The regId is made on the device here, while the Xiaomi push service issues it from
			// its servers.
			regId = UUID.randomUUID().toString().replace("-", "");
		}
		prefs.edit().putString("appId", appId).putString("appKey", appKey).putString("regId", regId).apply();
		sendCommand(context, "register", Collections.singletonList(regId));
	}

	/** The aliases the device is known by. */
	public static synchronized List<String> b(Context context) {
		return new ArrayList<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
	}

	/** Adds an alias the device is known by. */
	public static synchronized void b(Context context, String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
		aliases.add(alias);
		// The alias is only kept on the device here, while the Xiaomi SDK sets it with its push
		// service.
		prefs(context).edit().putStringSet("aliases", aliases).commit();
		sendCommand(context, "set-alias", Collections.singletonList(alias));
	}

	/** Removes an alias. */
	public static synchronized void c(Context context, String alias) {
		Set<String> aliases = new HashSet<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
		aliases.remove(alias);
		prefs(context).edit().putStringSet("aliases", aliases).commit();
		sendCommand(context, "unset-alias", Collections.singletonList(alias));
	}

	/** Notes that the user opened this message. */
	public static synchronized void a(Context context, String messageId) {
		Set<String> clicked = new HashSet<>(prefs(context).getStringSet("clicked", Collections.<String>emptySet()));
		clicked.add(String.valueOf(messageId));
		prefs(context).edit().putStringSet("clicked", clicked).apply();
	}

	/** Pushes a message to this device: it reaches the app's receiver on the main thread. */
	public static void deliver(Context context, MiPushMessage message) {
		Intent intent = new Intent();
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
		post(context, intent);
	}

	private static void sendCommand(Context context, String command, List<String> arguments) {
		Intent intent = new Intent();
		intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(command, 0, arguments));
		post(context, intent);
	}

	private static void post(final Context context, final Intent intent) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				for (PushMessageReceiver receiver : findReceivers(app)) {
					receiver.onReceive(app, intent);
				}
			}
		});
	}

	/** The manifest's receivers that are PushMessageReceivers. */
	private static List<PushMessageReceiver> findReceivers(Context context) {
		List<PushMessageReceiver> receivers = new ArrayList<>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_RECEIVERS);
			if (info.receivers == null) {
				return receivers;
			}
			for (ActivityInfo receiver : info.receivers) {
				Class<?> type;
				try {
					type = Class.forName(receiver.name, false, context.getClassLoader());
				} catch (ClassNotFoundException e) {
					continue; // another receiver of the app, not built here: not a push receiver
				}
				if (PushMessageReceiver.class.isAssignableFrom(type)) {
					receivers.add((PushMessageReceiver) type.getDeclaredConstructor().newInstance());
				}
			}
		} catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("push receiver: " + e, e);
		}
		return receivers;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
