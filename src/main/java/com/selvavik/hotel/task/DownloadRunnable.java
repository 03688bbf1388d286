/*
 * Background body of an APK download: logs the URL, posts the start message to the service
 * handler, then calls the service's pay with the URL and APK path.
 */
package com.selvavik.hotel.task;

import android.os.Message;

import com.selvavik.hotel.utility.Logger;

final class DownloadRunnable implements Runnable {
    final DownloadApkService service;

    DownloadRunnable(final DownloadApkService context) {
        this.service = context;
    }

    @Override
    public final void run() {
        Logger.debug("DownloadApkService", "Url:" + this.service.downloadUrl);
        Message msg = new Message();
        msg.what = 1;
        this.service.handler.sendMessage(msg);
        // A null URL skips the download and leaves the 0% notification in place; a false return
        // replaces it with a download-failed text.
        if (this.service.downloadUrl != null && !this.service.pay(this.service.downloadUrl, this.service.apkPath)) {
            this.service.notification.setLatestEventInfo(this.service, this.service.notifyTitle, "下载失败", null);
            this.service.notificationManager.notify(0, this.service.notification);
        }
    }
}
