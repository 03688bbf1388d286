/*
 * Started service that downloads an update APK described by a CheckVersionBean into the app cache
 * directory and shows a notification. onStartCommand checks the target path, records the url and
 * path in fields, posts the initial notification and starts a DownloadRunnable thread. pay hands
 * url, path and handler to DownloadHelper.execute and returns false if that throws. The service
 * never binds.
 */
package com.selvavik.hotel.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.selvavik.hotel.pay.DownloadHelper;
import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.view.InnmallApp;
import com.yibai.hotel.view.R;

import java.io.File;
import java.io.IOException;

public class DownloadApkService extends Service {

	String downloadUrl, apkPath;
	NotificationManager notificationManager = null;
	Notification notification = null;
	String notifyTitle = "下载" + InnmallApp.getInstance().getString(R.string.app_name);

	/**
	 * Created per service instance; this is the handler that pay passes to DownloadHelper.
	 */
	Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is used without a null check; START_NOT_STICKY means Android does not restart
		// the service with a null intent.
		CheckVersionBean checkVersionBean = (CheckVersionBean) intent.getSerializableExtra("bean");
		if (checkVersionBean != null && !TextUtils.isEmpty(checkVersionBean.url)) {
			// The file name embeds server_version, so version 2.1 gives <cache>/innMall_2.1.apk.
			String path = getCacheDir().getAbsolutePath() + "/innMall_" + checkVersionBean.server_version + ".apk";
			// server_version comes from the bean, so the resolved path must lie directly in the
			// cache directory; a value such as ../x resolves elsewhere and the request is dropped.
			if (!isInCacheDir(path)) {
				return START_NOT_STICKY;
			}
			downloadUrl = checkVersionBean.url;
			apkPath = path;

			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();

			PendingIntent contentIntent = PendingIntent.getActivity(DownloadApkService.this, 0, new Intent(), 0);
			notification.contentIntent = contentIntent;
			notification.icon = R.drawable.logo;
			notification.tickerText = "开始下载";
			notification.setLatestEventInfo(DownloadApkService.this, "下载更新包", "正在准备下载...", null);
			// Notification id 0 is fixed, so a later notify with the same id replaces this one.
			notificationManager.notify(0, notification);
			// 下载
			new Thread(new DownloadRunnable(this)).start();
		}
		return START_NOT_STICKY;
	}

	public final boolean pay(String url, String path) {
		boolean flag = false;
		try {
			flag = new DownloadHelper(this).execute(url, path, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private boolean isInCacheDir(String path) {
		try {
			File parent = new File(path).getCanonicalFile().getParentFile();
			// Canonical forms resolve .. and symlinks, so only a file whose real parent is the
			// cache directory itself passes; an IOException counts as outside.
			return parent != null && parent.equals(getCacheDir().getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
