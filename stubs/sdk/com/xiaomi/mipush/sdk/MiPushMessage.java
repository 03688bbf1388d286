// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves. It is the push
// service of one device: MiPushClient registers the app (keeps appId/appKey and a regId), keeps its
// aliases, and hands messages given to it (MiPushClient.deliver) and the results of its commands to the
// app's PushMessageReceiver declared in the manifest. Written from the app's callers (view/InnmallApp,
// task/PushAliasTask, push/MessageReceiver).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A pushed message: shown as a notification the user clicked (notified) or passed through to the app. */
public class MiPushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String messageId;
	private final String title;
	private final String description;
	private final String content;
	private final HashMap<String, String> extra;
	private final boolean notified;

	/**
	 * The SDK class is filled through setters; here this constructor fixes every field.
	 */
	public MiPushMessage(String messageId, String title, String description, String content,
			Map<String, String> extra, boolean notified) {
		this.messageId = messageId;
		this.title = title;
		this.description = description;
		this.content = content;
		this.extra = extra == null ? null : new HashMap<>(extra);
		this.notified = notified;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public boolean isNotified() {
		return notified;
	}

	@Override
	public String toString() {
		return "MiPushMessage{id=" + messageId + ", title=" + title + ", description=" + description + ", content="
				+ content + ", extra=" + extra + ", notified=" + notified + "}";
	}
}
