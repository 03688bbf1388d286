package com.selvavik.hotel.data;

import android.text.TextUtils;

import com.selvavik.hotel.task.PushAliasTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;

/**
 * Process-wide settings held in mutable static fields.
 */
public final class AppConfig {

	public static int screenWidth;
	public static int screenHeight;

	public static float scaledDensity;

	public static float density;

	public static int pageSize;

	public static String uid;

	public static String token;

	public static String phone;

	public static String mobileVersion;

	public static String cityVersion;

	public static String referrer;

	public static String upgradeUrl;

	public static String versionName;

	public static String wxOpenId;

	public static final String[] brandNames = new String[] { "如家", "汉庭", "锦江之星", "速8", "格林豪泰", "布丁", "莫泰", "7天", "银座佳驿", "维也纳" };

	public static String sortOrder = "";
	public static boolean hotelFilterEnabled = false;

	public static String serverUrl = "http://service.example";

	/** Base of the map web service (reverse geocoding, place search); a run points it at its own server. */
	public static String mapServiceUrl = "http://apis.map.qq.com";

	/** Where ACRA's ErrorLogSender posts crash reports. */
	public static String crashLogUrl = "http://logs.example/assist/log/v2.0/posterror";

	/** Alipay's update service for its quick-pay plug-in (pay/DownloadAlipayService); a run points it at its own server. */
	public static String alipayUpdateUrl = "https://msp.alipay.com/x.htm";

	public static String channel = "";

	public static String deviceId = "";

	public static String appVersion = "";

	public static String userName = "";
	public static String userEmail = "";

	public static boolean debugMode = false;

	public static boolean offlineMode = false;

	/** Auth header of every app request (HttpClient) and of trusted H5 pages; sent only when not empty. */
	public static String authorization;

	/** The H5 "p" value that trusted pages get in their query. */
	public static String sessionParam = "";

	/** Values of the request's "p" and of a few calls; nothing in the app sets them. */
	public static String source;
	public static String ptype;
	public static String appFrom;
	public static String pushToken;

	/** Globals the web rule configs read as kjusername, kjpasswd, kjuid and kjAuthorization. */
	public static String kjUserName;
	public static String kjPassword;
	public static String kjUid;
	public static String kjAuthorization;

	/** Search scene picked on the scene page ("appointment", "official", "travel", "default"). */
	public static String scene = "";

	/** Device data read once by AppInitializer.initData. */
	public static boolean dataInitialized = false;
	public static boolean deviceInfoLoaded = false;
	public static int densityDpi;
	public static String simSerialNumber = "";
	public static String macAddress = "";
	public static String deviceExtra = "";
	public static String deviceModel = "";
	public static String clientInfo = "";
	public static String uuid = "";

	/** Start-up switches. SplashActivity runs its own AppStartTask only when startTaskEnabled (AppInitializer.initData
	 * already runs one); InnmallApp resets the two flags. */
	public static boolean startTaskEnabled = false;
	public static boolean startFlagPrimary = false;
	public static boolean startFlagSecondary = false;

	public static void setToken(String t) {
		// Empty tokens are ignored, so this cannot clear the token. A new token is saved to prefs
		// before the field changes.
		if (!TextUtils.isEmpty(t) && !TextUtils.equals(t, token)) {
			Logger.error("Constants", "token changed");
			UserPrefs.saveSetting(InnmallApp.getInstance(), "token", t);
			token = t;
		}
	}

	public static void setUid(String u) {
		// Only a real, non-empty uid change is saved. Each change also starts a PushAliasTask.
		if (!TextUtils.equals(uid, u) && !TextUtils.isEmpty(u)) {
			Logger.error("Constants", GeneralUtil.concat("uid change from",
					uid, "to:", u));
			UserPrefs.saveSetting(InnmallApp.getInstance(), "uid", u);
			uid = u;
			TaskExecutor.getInstance();
			TaskExecutor.execute(new PushAliasTask());
		}
	}

	public static boolean isLoggedIn() {
		boolean result = true;
		// A null or empty token, or one starting "device", counts as logged out. For example,
		// "device42" gives false.
		if (TextUtils.isEmpty(token) || token.startsWith("device")) {
			result = false;
		}
		return result;
	}

}
