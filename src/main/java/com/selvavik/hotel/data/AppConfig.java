package com.selvavik.hotel.data;

import android.text.TextUtils;

import com.selvavik.hotel.task.PushAliasTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.StringUtils;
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

	public static String channel = "";

	public static String deviceId = "";

	public static String appVersion = "";

	public static String userName = "";
	public static String userEmail = "";

	public static boolean debugMode = false;

	public static boolean offlineMode = false;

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
			Logger.error("Constants", StringUtils.concat("uid change from",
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
