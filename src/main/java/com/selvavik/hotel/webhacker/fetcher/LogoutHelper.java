package com.selvavik.hotel.webhacker.fetcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.CookieManager;

import com.selvavik.hotel.utility.Base64Util;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.webhacker.NetworkUtils;
import com.selvavik.hotel.webhacker.SessionPrefKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Cookie jar of one site (one session kind): the cookie store of its web requests, saved in the
 * SharedPreferences "hotel_cookies_" + site, handed to the WebView (prepare) and taken back from it
 * (saveCookies); logout drops the site's cookies.
 */
public final class LogoutHelper {

	/**
	 * One helper per site id, created lazily under the class lock. Helpers are kept for the life
	 * of the process; logout empties them but never removes them.
	 */
	private static SparseArray<LogoutHelper> helpers;

	private final Context context;
	private final int siteId;
	private final SiteCookieStore cookieStore;
	/**
	 * The url of the request in flight; a cookie without a domain belongs to its host.
	 */
	private String currentUrl = "";

	private LogoutHelper(Context context, int siteId) {
		// The application context is kept, so a helper that outlives every activity holds no
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.siteId = siteId;
		this.cookieStore = new SiteCookieStore();
		// Cookies saved earlier are in the store before getInstance returns the helper.
		load();
	}

	public static synchronized LogoutHelper getInstance(Context context, int siteId) {
		if (helpers == null) {
			helpers = new SparseArray<LogoutHelper>();
		}
		LogoutHelper helper = helpers.get(siteId);
		if (helper == null) {
			helper = new LogoutHelper(context, siteId);
			helpers.put(siteId, helper);
		}
		return helper;
	}

	/**
	 * The persisted cookie store of the site, the same object for every request.
	 */
	public static CookieStore getCookieStore(Context context, int siteId) {
		return getInstance(context, siteId).cookieStore;
	}

	public final void setCurrentUrl(String url) {
		this.currentUrl = url;
	}

	public final void addCookie(Cookie cookie) {
		// setCurrentUrl must be called before this. Only a BasicClientCookie can take the host; a
		// domainless cookie of another type is stored as it is.
		if (TextUtils.isEmpty(cookie.getDomain()) && cookie instanceof BasicClientCookie) {
			((BasicClientCookie) cookie).setDomain(NetworkUtils.extractHost(currentUrl));
		}
		cookieStore.addCookie(cookie);
	}

	/**
	 * Removes the cookies named name whose domain is host (with or without a leading dot).
	 */
	public final void removeCookie(String host, String name) {
		// Locked on the store so no add slips in between reading and replacing. A null domain
		// counts as "", and host is compared ignoring case.
		synchronized (cookieStore) {
			List<Cookie> kept = new ArrayList<Cookie>();
			for (Cookie cookie : cookieStore.getCookies()) {
				String domain = cookie.getDomain() == null ? "" : cookie.getDomain();
				if (domain.startsWith(".")) {
					domain = domain.substring(1);
				}
				if (!(TextUtils.equals(name, cookie.getName()) && domain.equalsIgnoreCase(host))) {
					kept.add(cookie);
				}
			}
			cookieStore.replaceAll(kept);
		}
	}

	/**
	 * Hands the site's cookies to the WebView, so a page opened there is in the same session.
	 */
	public final void prepare() {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (Cookie cookie : cookieStore.getCookies()) {
			// A cookie with no domain is skipped, because no url can be built for it.
			String url = urlOf(cookie);
			if (url != null) {
				cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain()
						+ "; path=" + (TextUtils.isEmpty(cookie.getPath()) ? "/" : cookie.getPath()));
			}
		}
	}

	/**
	 * Takes the WebView's cookies for url back into the site's store.
	 */
	public final void saveCookies(String url, CookieManager cookieManager) {
		if (TextUtils.isEmpty(url) || cookieManager == null) {
			return;
		}
		String cookies = cookieManager.getCookie(url);
		String host = NetworkUtils.extractHost(url);
		if (TextUtils.isEmpty(cookies) || TextUtils.isEmpty(host)) {
			return;
		}
		// The WebView gives "a=1; b=2". Only the first '=' splits, so a value may hold '='. A pair
		// with an empty name or no '=' is skipped. Every add rewrites the saved copy.
		for (String pair : cookies.split(";")) {
			int idx = pair.indexOf('=');
			if (idx > 0) {
				BasicClientCookie cookie = new BasicClientCookie(pair.substring(0, idx).trim(), pair.substring(idx + 1).trim());
				// The host without a leading dot, so the cookie is scoped to that host alone.
				cookie.setDomain(host);
				cookie.setPath("/");
				cookieStore.addCookie(cookie);
			}
		}
	}

	/**
	 * Logs out of every site.
	 */
	public static void logout(Context context) {
		// Every known session type is cleared, creating its helper if needed. Then helpers made
		// for any other site id are cleared too.
		int[] sites = SessionPrefKeys.sessionTypes;
		for (int i = 0; i < sites.length; i++) {
			logout(context, sites[i]);
		}
		synchronized (LogoutHelper.class) {
			if (helpers != null) {
				for (int i = 0; i < helpers.size(); i++) {
					helpers.valueAt(i).clear();
				}
			}
		}
	}

	/**
	 * Logs out of one site: its cookies leave the store, the saved copy and the WebView.
	 */
	public static void logout(Context context, int siteId) {
		getInstance(context, siteId).clear();
	}

	private void clear() {
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			for (Cookie cookie : cookieStore.getCookies()) {
				String url = urlOf(cookie);
				if (url != null) {
					// Each cookie is overwritten with an empty value that expired in 1970. This
					// removes only this site's cookies from the WebView and leaves other sites'
					// cookies in place.
					cookieManager.setCookie(url, cookie.getName() + "=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain="
							+ cookie.getDomain() + "; path=" + (TextUtils.isEmpty(cookie.getPath()) ? "/" : cookie.getPath()));
				}
			}
		} catch (Exception e) {
			Logger.error("LogoutHelper", "webview cookies: " + e);
		}
		cookieStore.clear();
	}

	private static String urlOf(Cookie cookie) {
		String domain = cookie.getDomain();
		if (TextUtils.isEmpty(domain)) {
			return null;
		}
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		// Secure cookies get an https url so the WebView keeps them for https pages. The url
		// carries no path.
		return (cookie.isSecure() ? "https://" : "http://") + domain;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("hotel_cookies_" + siteId, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	private void load() {
		String saved = prefs().getString("cookies", "");
		// With nothing saved, the store stays empty.
		if (TextUtils.isEmpty(saved)) {
			return;
		}
		Serializable data = GeneralUtil.deserialize(Base64Util.decode(saved));
		// Data that does not deserialise to an ArrayList is ignored.
		if (data instanceof ArrayList) {
			List<Cookie> cookies = new ArrayList<Cookie>();
			for (SerializableCookie item : (ArrayList<SerializableCookie>) data) {
				cookies.add(item.getCookie());
			}
			cookieStore.replaceAll(cookies);
		}
	}

	private void save(List<Cookie> cookies) {
		ArrayList<SerializableCookie> data = new ArrayList<SerializableCookie>(cookies.size());
		for (Cookie cookie : cookies) {
			data.add(new SerializableCookie(cookie));
		}
		byte[] bytes = GeneralUtil.serialize(data);
		// Saved as Base64 of the serialised list. A null serialisation saves "", which load reads
		// as no cookies. commit writes synchronously.
		prefs().edit().putString("cookies", bytes == null ? "" : new String(Base64Util.encode(bytes))).commit();
	}

	/**
	 * BasicCookieStore that writes itself to the site's prefs after every change.
	 */
	private final class SiteCookieStore extends BasicCookieStore {
		private static final long serialVersionUID = 1L;

		/**
		 * Every change rewrites the whole list. save runs under the store lock, so the saves
		 * follow the order of the changes.
		 */
		@Override
		public final synchronized void addCookie(Cookie cookie) {
			super.addCookie(cookie);
			save(getCookies());
		}

		@Override
		public final synchronized boolean clearExpired(java.util.Date date) {
			boolean removed = super.clearExpired(date);
			if (removed) {
				save(getCookies());
			}
			return removed;
		}

		@Override
		public final synchronized void clear() {
			super.clear();
			save(getCookies());
		}

		final synchronized void replaceAll(List<Cookie> cookies) {
			// super calls avoid one save per cookie: the list is written once, at the end. Null
			// entries are dropped.
			super.clear();
			for (Cookie cookie : cookies) {
				if (cookie != null) {
					super.addCookie(cookie);
				}
			}
			save(getCookies());
		}
	}
}
