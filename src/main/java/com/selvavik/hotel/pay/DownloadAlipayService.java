/*
 * Started service that asks a remote endpoint for an installer URL and downloads the file into the
 * app cache, showing progress in one status-bar notification with id 0. onStartCommand sets
 * apkPath and the notification, then runs UpdateCheckRunnable on a new thread. That thread calls
 * fetchUpdateUrl, which goes through requestUpdate and postRequest, and then calls downloadApk.
 * DownloadHandler reads apkPath, notification and notificationManager directly, so onStartCommand
 * must have run before any message arrives.
 */
package com.selvavik.hotel.pay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.utility.Logger;
import com.yibai.hotel.view.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAlipayService extends Service {
	String apkPath;
	NotificationManager notificationManager = null;
	Notification notification = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	/**
	 * The handler is created when the service is constructed, so it is tied to the main thread's
	 * Looper. Messages posted from the download thread are handled there.
	 */
	Handler handler = new DownloadHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The same temp.apk path in the cache directory is used on every start.
		apkPath = getCacheDir().getAbsolutePath() + "/temp.apk";
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
		notification.contentIntent = contentIntent;
		notification.icon = R.drawable.logo;// 设置图标
		// 设置状态栏的显示的信息
		notification.tickerText = "开始下载";
		// 设置通知的事件信息
		notification.setLatestEventInfo(DownloadAlipayService.this, "下载支付宝快捷支付", "正在准备下载...", null);
		// 用mNotificationManager的notify方法通知用户生成标题栏消息通知
		notificationManager.notify(0, notification);
		new Thread(new UpdateCheckRunnable(this)).start();
		// START_NOT_STICKY: if the process is killed, the system does not restart the service to
		// resume the work.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent i) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 向服务器请求更新信息，返回新版本的下载地址
	 * 
	 * @return 下载地址，无需更新或请求失败时为null
	 */
	public final String fetchUpdateUrl() {
		String updateUrl = null;
		try {
			// The version sent is always 1.0.0. If the request fails, jsonObj is null and
			// getString throws; the catch turns that into a null return.
			JSONObject jsonObj = requestUpdate("1.0.0");
			String flag = jsonObj.getString("needUpdate");
			// Any casing of true counts, for example "TRUE". Any other value leaves the result
			// null.
			if (flag.equalsIgnoreCase("true")) {
				updateUrl = jsonObj.getString("updateUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateUrl;
	}

	/**
	 * 直接向服务器请求更新信息
	 * 
	 * @param currentVer
	 * @return
	 */
	private JSONObject requestUpdate(String currentVer) {
		JSONObject jsonObj = null;
		try {
			JSONObject reqObj = new JSONObject();
			reqObj.put("action", "update");

			// 请求体
			JSONObject module = new JSONObject();
			module.put("platform", "android");
			module.put("version", currentVer);
			module.put("partner", "");
			reqObj.put("data", module);

			// 请求发送
			jsonObj = this.postRequest(reqObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	private JSONObject postRequest(String data) {
		JSONObject jsonObj = null;
		DownloadHelper helper = new DownloadHelper(this);
		try {
			String respText = null;
			synchronized (helper) {
				respText = helper.request(data, AppConfig.alipayUpdateUrl);
			}
			// A failed request or a reply that is not JSON throws here; the exception is logged
			// and the method returns null.
			jsonObj = new JSONObject(respText);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj = null;
		}
		if (jsonObj != null) {
			Logger.debug("DownloadAlipayService", jsonObj.toString());
		}
		return jsonObj;
	}

	public final boolean downloadApk(String apkUrl, String filePath) {
		boolean flag = false;
		try {
			DownloadHelper helper = new DownloadHelper(this);
			flag = helper.execute(apkUrl, filePath, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
}
