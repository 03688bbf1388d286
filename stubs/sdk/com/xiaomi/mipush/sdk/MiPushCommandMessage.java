// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. It is the push
// service of one device: MiPushClient registers the app (keeps appId/appKey and a regId), keeps its
// aliases, and hands messages given to it (MiPushClient.deliver) and the results of its commands to the
// app's PushMessageReceiver declared in the manifest. Written from the app's callers (view/InnmallApp,
// task/PushAliasTask, push/MessageReceiver).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The result of a command to the push service (register, set-alias, unset-alias). */
public class MiPushCommandMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String command;
	private final long resultCode;
	private final ArrayList<String> commandArguments;

	/**
	 * Unlike the SDK class, no getCommand, getResultCode or getCommandArguments here.
	 */
	MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
		this.command = command;
		this.resultCode = resultCode;
		this.commandArguments = new ArrayList<>(commandArguments);
	}

	@Override
	public String toString() {
		return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + ", commandArguments="
				+ commandArguments + "}";
	}
}
