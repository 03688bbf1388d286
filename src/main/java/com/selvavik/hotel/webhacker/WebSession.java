/*
 * Keeps one session object per numeric kind, each backed by the prefs file "hotel_session_" + kind
 * and an in-memory attribute map. login records a login time and timeout per session name, both in
 * memory and in prefs, and adds the name to the "|"-joined client_logintypes list. isLoggedIn
 * rebuilds that record from prefs when memory lacks it, and logs out once the timeout has passed.
 * saveValue encrypts keys containing "passw" and loadValue decrypts them.
 */
package com.selvavik.hotel.webhacker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.selvavik.hotel.utility.AesCrypto;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnmallApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Web session state of one session kind, kept in the SharedPreferences named "hotel_session_" + kind.
 */

public final class WebSession {
	
	private Map<String, Object> attributes;
	private String prefsName;
	private Context context;
	private int sessionId;
	private static SparseArray<WebSession> sessionsById;
	/**
	 * These records by session name live only in memory, and logout drops all of them at once.
	 */
	private HashMap<String, SessionRecord> sessionRecords;
	
	private final static String client_logintypes = "client_logintypes";
	
	private static String buildPrefsName(int kind) {
		return "hotel_session_" + kind;
	}
	
	private WebSession(Context context, int kind) {
		sessionRecords = new HashMap<String, SessionRecord>(3);
		this.context = context;
		this.sessionId = kind;
		prefsName = buildPrefsName(kind);
	}
	
	public final void setAttribute(String key, Object value) {
		if (attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		attributes.put(key, value);
		// A null value stays in the map but is not written to prefs, so after a restart the key
		// reads back as empty.
		if (null != value) {
			UserPrefs.saveSettingIn(context, prefsName, key, value.toString());
		}
	}
	
	public final Map<String, Object> getAttributes() {
		if (attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		return attributes;
	}
	
	/**
	 * U1.每个kind对应一个单独的会话<br>
	 * U1.One session instance per kind <br>
	 */
	public static synchronized WebSession getInstance(final Context context, int kind) {
		if (sessionsById == null) {
			sessionsById = new SparseArray<WebSession>();
		}
		
        // The first context passed for a kind is kept, and later calls with another context get
        // the same instance.
        if (sessionsById.get(kind) == null) {
            WebSession webSession = new WebSession(context, kind);
            sessionsById.put(kind, webSession);
        } 
        
        return sessionsById.get(kind);
	}
	
	public final void login(String whichSession, String timeout) {
		Log.d("WebSession", "===================== login =================");
		SessionRecord record = new SessionRecord();
		record.loginTime = System.currentTimeMillis();

		try {
			// The timeout is in seconds, so "30" becomes 30000 ms; text that is not an int falls
			// back to 7 minutes, which is 420000 ms.
			record.timeoutMillis = Integer.parseInt(timeout) * 1000L;
		} catch (Exception e) {
			record.timeoutMillis = 7 * 60 * 1000;
		}
		
		// B1.add whichSession into pref `client_logintypes`
		// B1.添加sp给`client_logintypes`增加到whichSession来
		String value = loadValue(client_logintypes);
		
		if (!TextUtils.isEmpty(value)) {
			if (!value.contains(whichSession)) {
				value = value + "|" + whichSession;
			}
		} else {
			value = whichSession;
		}
		
		saveValue(client_logintypes, value);
		
		// The raw timeout text is stored, so isLoggedIn can only rebuild the record later if this
		// text parses as a long.
		saveValue(whichSession + "_session.timeout", timeout);
		saveValue(whichSession + "_client_logintime", "" + record.loginTime);
		sessionRecords.put(whichSession, record);
	}
	
	public final void logout(boolean clearAll) {
		Log.d("WebSession", "===================== logout =================");
		sessionRecords.clear();
		
		SharedPreferences sp = InnmallApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// clearAll empties the whole prefs file and the attributes. Otherwise only the per-name
		// login keys and the name list are removed, and other keys stay.
		if (clearAll) {
			edit.clear();
			edit.commit();
			if (attributes != null) {
				attributes.clear();
			}
		} else {
			String loginTypes = sp.getString(client_logintypes, "");
			// U4.需要remove`xxx_session.timeout` and `xxx_client_logintime`
			// U4.needs to remove`xxx_session.timeout` and `xxx_client_logintime`
			if (!TextUtils.isEmpty(loginTypes)) {
				String[] array = loginTypes.split("\\|");
				
				for (String type : array) {
					edit.remove(type + "_session.timeout");
					edit.remove(type + "_client_logintime");
				}
			}
			
			edit.remove(client_logintypes);
			edit.commit();
		}
	}
	
	public final boolean isLoggedIn(String whichSession) {
		SessionRecord record = null;
		if (null != sessionRecords) {
			record = sessionRecords.get(whichSession);
		}
		
		// Without a record in memory, the session counts as logged in only when prefs hold the
		// name, a login time and a timeout that parses.
		if (record == null) {
			// U4.from local get logintypes
			// U4.从本地读取logintypes
			String value = loadValue(client_logintypes);
			if (!TextUtils.isEmpty(value)) {
				if (value.contains(whichSession)) {
					value = loadValue(whichSession + "_client_logintime");
					String timeoutStr = loadValue(whichSession + "_session.timeout");
					if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(timeoutStr)) {
						record = new SessionRecord();
						try {
							record.timeoutMillis = Long.parseLong(timeoutStr) * 1000;
							record.loginTime = Long.parseLong(value);
						} catch (Exception ex) {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		
		// A login at time T with a 60 s timeout stays valid while now - T <= 60000. After that,
		// logout(false) clears every name's login keys, not just this one. A rebuilt record is not
		// put back into memory, so prefs are read again on each call.
		if (record.loginTime > 0) {
			long span = System.currentTimeMillis() - record.loginTime;
			Log.d("WebSession", "session sleep time:" + String.valueOf(span));
			if (span <= record.timeoutMillis) {
				return true;
			} else {
				logout(false);
				return false;
			}
		} else {
			return false;
		}
	}
	
	public final String getAttribute(String key) {
		String value = "";
		if (attributes != null && attributes.containsKey(key)) {
			Object obj = attributes.get(key);
			if (obj != null) {
				value = attributes.get(key).toString();
			}
		}
		
		// When the in-memory value is empty or missing, prefs are read as stored, without the
		// decryption that loadValue applies.
		if (TextUtils.isEmpty(value)) {
			return UserPrefs.getSettingFrom(InnmallApp.getInstance(), prefsName, key, "");
		}
		
		return value;
	}
	
	public final void saveValue(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			// A key containing "passw" is stored as "hl_encrypt_" plus hex; if encryption throws,
			// the plain value is saved.
			boolean check = key.contains("passw");
			if (check) {
				try {
					value = "hl_encrypt_" + AesCrypto.encryptToHex(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		UserPrefs.saveSettingIn(context, prefsName, key, value);
		// username/passwd and session.username/session.passwd are mirrored both ways, so the
		// session.-prefixed copies that removeNonSessionEntries keeps stay in step. The mirrored
		// value is the one already encrypted above.
		if (TextUtils.equals(key, "username")) {
			UserPrefs.saveSettingIn(context, prefsName, "session.username", value);
		} else if (TextUtils.equals(key, "passwd")) {
			UserPrefs.saveSettingIn(context, prefsName, "session.passwd", value);
		} else if (TextUtils.equals(key, "session.username")) {
			UserPrefs.saveSettingIn(context, prefsName, "username", value);
		} else if (TextUtils.equals(key, "session.passwd")) {
			UserPrefs.saveSettingIn(context, prefsName, "passwd", value);
		}
	}
	
	public final String loadValue(String key) {
		String value = UserPrefs.getSettingFrom(context, prefsName, key, "");
		if (value.startsWith("hl_encrypt_")) {
			try {
				// "hl_encrypt_" is 11 characters long, so the hex starts at index 11; if
				// decryption fails, the prefixed text is returned.
				value = AesCrypto.decryptFromHex(value.substring(11));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return value;
	}
	
	/**
	 * U1.只保留以"session."开头的条目并返回
	 * <br>U1.returns the stored entries whose keys start with "session."
	 */
	@SuppressWarnings("unchecked")
	public final Map<String, Object> removeNonSessionEntries() { 
		SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Map<String, Object> removeStuff = (Map<String, Object>) prefs.getAll();
		// Keys that are empty or lack the "session." prefix are removed from the map returned by
		// getAll, leaving entries such as session.username.
		if (removeStuff != null && removeStuff.size() > 0) {
			Iterator<String> it = removeStuff.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next();
				if (TextUtils.isEmpty(key) || !key.startsWith("session.")) {
					it.remove();
				}
			}
		}
		return removeStuff;
	}
	
	public static void clearAllSessions(Context context) {
		int[] sessionArray = SessionPrefKeys.sessionTypes;
		for (int i = 0; i < sessionArray.length; i++) {
			// Only kinds listed in SessionPrefKeys are wiped here; cached instances of other kinds
			// still clear their own files below through logout(true).
			String prefsName = buildPrefsName(sessionArray[i]);
			SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			if (prefs != null) {
				prefs.edit().clear().commit();
			}
		}
		// U1.在WebSession内存中进行纠正
		// U1.in WebSession memory for correction
		if (sessionsById != null && sessionsById.size() > 0) {
			for (int i = 0; i < sessionsById.size(); i++) {
				WebSession session = sessionsById.valueAt(i);
				if (session != null) {
					session.logout(true);
				}
			}
		}
	}
}
