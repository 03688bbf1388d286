/*
 * Worker-thread body for DownloadAlipayService. It fetches the update URL off the main thread and
 * posts what 1 to show 0%, then downloads to apkPath if a URL came back.
 */
package com.selvavik.hotel.pay;

import android.os.Message;

import com.selvavik.hotel.utility.Logger;

final class UpdateCheckRunnable implements Runnable {
	final DownloadAlipayService service;

	UpdateCheckRunnable(DownloadAlipayService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		String newApkdlUrl = this.service.fetchUpdateUrl();
		Logger.debug("DownloadAlipayService", "newApkdlUrl:" + newApkdlUrl);
		Message message = new Message();
		message.what = 1;
		this.service.handler.sendMessage(message);
		if (newApkdlUrl != null) {
			this.service.downloadApk(newApkdlUrl, this.service.apkPath);
		}
	}
}
