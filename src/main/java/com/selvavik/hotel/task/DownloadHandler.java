/*
 * Shows APK download progress for DownloadApkService in one notification, and starts installation
 * once the download reaches 100 percent.
 */
package com.selvavik.hotel.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * The no-argument Handler constructor binds it to the looper of the thread that creates it.
 */
final class DownloadHandler extends Handler {
    final DownloadApkService service;

    DownloadHandler(final DownloadApkService context) {
        this.service = context;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Code 1 is the start message from DownloadRunnable and shows 0%; any other message must
        // carry a percentage whose string form parses as an int.
        if (msg.what == 1) {
            this.service.notification.setLatestEventInfo(this.service, this.service.notifyTitle, "0%", null);
            this.service.notificationManager.notify(0, this.service.notification);
        } else {
            final int percent = Integer.parseInt(String.valueOf(msg.obj));
            // On completion it runs chmod on the APK file, printing any IOException. It then shows
            // a one-shot tap-to-install notification that clears on tap, and also opens the
            // installer directly.
            if (percent >= 100) {
                try {
                    final String command = "chmod 644 " + this.service.apkPath;
                    Runtime.getRuntime().exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + this.service.apkPath), "application/vnd.android.package-archive");
                final PendingIntent contentIntent = PendingIntent.getActivity(this.service, 0, i,
                        PendingIntent.FLAG_ONE_SHOT);
                this.service.notification.setLatestEventInfo(this.service, this.service.notifyTitle,
                        "下载完成，点击安装", contentIntent);
                this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                this.service.notificationManager.notify(0, this.service.notification);
                this.service.startActivity(i);
                // Errors from stopSelf are ignored so the handler finishes normally.
                try {
                    this.service.stopSelf();
                } catch (Exception e) {
                }
            } else {
                // For example, obj 42 shows "42%"; every update uses notification id 0, so it
                // replaces the same entry.
                final String progress = percent + "%";
                this.service.notification.setLatestEventInfo(this.service, this.service.notifyTitle, progress, null);
                this.service.notificationManager.notify(0, this.service.notification);
            }
        }
    }
}
