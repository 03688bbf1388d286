/*
 * Main-thread handler for DownloadAlipayService that turns download messages into notification
 * updates. A message with what 1 shows 0%. Any other message carries a percent in obj: below 100
 * it is shown as text. At 100 or more the notification becomes a tap-to-install entry and the
 * installer is also launched directly.
 */
package com.selvavik.hotel.pay;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

final class DownloadHandler extends Handler {
	final DownloadAlipayService service;

	DownloadHandler(DownloadAlipayService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			this.service.notification.setLatestEventInfo(this.service,
					"下载支付宝快捷支付", "0%", null);
			this.service.notificationManager.notify(0, this.service.notification);
		} else {
			String path = String.valueOf(message.obj);
			// obj must be an integer or its digit string. For example 42 shows "42%", while null
			// or other text makes parseInt throw.
			int percent = Integer.parseInt(path);
			if (percent >= 100) {
				try {
					// Makes the cached file world-readable, so the installer, which runs as
					// another app, can open it.
					Runtime.getRuntime().exec("chmod 644 " + this.service.apkPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent("android.intent.action.VIEW");
				// This flag is required when starting an activity from a Service context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + this.service.apkPath),
						"application/vnd.android.package-archive");
				PendingIntent contentIntent = PendingIntent.getActivity(
						this.service, 0, intent,
						PendingIntent.FLAG_ONE_SHOT);
				this.service.notification.setLatestEventInfo(this.service,
						"下载支付宝快捷支付", "下载完成，点击安装", contentIntent);
				this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				this.service.notificationManager.notify(0, this.service.notification);
				this.service.startActivity(intent);
			} else {
				String percentStr = percent + "%";
				this.service.notification.setLatestEventInfo(this.service,
						"下载支付宝快捷支付", percentStr, null);
				this.service.notificationManager.notify(0, this.service.notification);
			}
		}
	}
}
