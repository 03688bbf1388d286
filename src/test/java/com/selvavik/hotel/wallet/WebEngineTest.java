package com.selvavik.hotel.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.AesCrypto;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.LoginHelper;
import com.selvavik.hotel.webhacker.TaskResponseListener;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.webhacker.fetcher.LogoutHelper;
import com.selvavik.hotel.webhacker.storage.WebCacheManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.selvavik.hotel.AppTestBase;

/** The web-session engine (webhacker) on the server's rule config of the chain site "001" and its small site. */
public class WebEngineTest extends AppTestBase {
	/**
	 * Engine id of the chain under test. Its session prefs are kept under "hotel_session_" + id,
	 * as the encryption test reads them.
	 */
	static final int CHAIN = 1;

	@Before
	public void freshEngine() throws Exception {
		// Every test starts from a freshly built engine. Later calls to resetEngine within a test
		// stand for a new process, so only what the engine persisted survives them.
		CardWalletTest.resetEngine();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The engine's login with the account kept in the chain's session (LoginHelper, no UI); its answer. */
	static Object[] login() throws Exception {
		// The listener cannot assign locals, so it writes into an array. answer[0] stays null
		// until the login has answered, which is what the wait polls.
		Object[] answer = new Object[2];
		new LoginHelper(app(), CHAIN).loginWithCallback(null, new TaskResponseListener() {
			@Override
			public void onResponse(DialogAsyncTask task, Map<String, Object> result, boolean succeeded, String message) {
				answer[0] = succeeded;
				answer[1] = message;
			}
		}, null, true, false);
		// a login chains get_userinfo (and the binding) in the background: wait until it has answered
		waitFor(() -> answer[0] != null && CardWalletTest.engineIdle(), 10000);
		return answer;
	}

	/** Runs one action of the chain's rules silently, as the card screens do; returns status and message. */
	static Object[] run(String action) throws Exception {
		HttpTask task = HttpTask.createTaskSilently(app(), action, CHAIN);
		task.setSilent(true);
		task.putParam("from", "carddetail");
		Object[] answer = new Object[2];
		task.setResultListener((result, t, status, message) -> {
			answer[0] = status;
			answer[1] = message;
		});
		TaskExecutor.getInstance().execute(task);
		waitFor(() -> answer[0] != null, 10000);
		return answer;
	}

	static WebSession session() {
		return WebSession.getInstance(app(), CHAIN);
	}

	static void keepAccount(String user, String password) {
		session().saveValue("username", user);
		session().saveValue("passwd", password);
	}

	static Cookie siteCookie() {
		for (Cookie c : LogoutHelper.getCookieStore(app(), CHAIN).getCookies()) if ("CHAINSID".equals(c.getName())) return c;
		return null;
	}

	@Test
	public void chainLoginRunsRuleConfigEndToEnd() throws Exception {
		signIn("13900000201", "pw123456");
		keepAccount("13800000001", "yt123456");
		Object[] answer = login();
		assertEquals(Boolean.TRUE, answer[0]);

		// the config came from the server (/webcfg/v1/update, /webcfg/v1/down) and is kept encrypted with its version
		assertEquals("3", UserPrefs.getSettingFrom(app(), "common_setting", "001", ""));
		try (InputStream in = WebCacheManager.getInstance(app()).open("001")) {
			// A plain copy of the rules would contain the login path, so its absence shows the
			// cached file is kept encrypted.
			assertFalse(new String(TypeUtils.readStreamToBytes(in), "UTF-8").contains("chain/login"));
		}
		// the login function read the site's form (htmlcleaner), posted it and kept the site's answers
		assertTrue(session().isLoggedIn("member"));
		String token = session().getAttribute("session.token");
		// The token the login kept is the site's 32-character session id, the same value as the
		// CHAINSID cookie.
		assertEquals(32, token.length());
		assertEquals(token, siteCookie().getValue());
		// each function run is reported, without the password
		JSONObject report = JSON.parseObject(server.webReports().get(server.webReports().size() - 1));
		assertEquals("login", report.getString("function"));
		assertEquals("ok", report.getString("result"));
		assertFalse(report.toJSONString().contains("yt123456"));
		// the login chains get_userinfo, whose member page binds the card to the app account
		waitFor(() -> CardWalletTest.boundCard("001") != null, 10000);
		assertEquals("YT80000001", CardWalletTest.boundCard("001").getCardNo());
		assertEquals("2680", session().getAttribute("session.userpoint"));
	}

	@Test
	public void siteErrorsBecomeTaskErrors() throws Exception {
		signIn("13900000202", "pw123456");
		// a password the site rejects: its message, no login, nothing kept as logged in
		keepAccount("13800000001", "wrong");
		Object[] answer = login();
		assertEquals(Boolean.FALSE, answer[0]);
		assertEquals("用户名或密码错误", answer[1]);
		assertFalse(session().isLoggedIn("member"));

		// the app still thinks it is logged in, but the site has no such session: "login" means log in again
		session().login("member", "1800");
		session().saveValue("session.token", "0000");
		Object[] expired = run("get_userinfo");
		assertEquals(100, expired[0]);
		assertEquals("登录信息失效，请重新登录~", expired[1]);
		assertFalse(session().isLoggedIn("member"));
	}

	@Test
	public void siteCookieOutlivesTheProcessAndGoesWithLogout() throws Exception {
		signIn("13900000203", "pw123456");
		keepAccount("13800000002", "yt654321");
		assertEquals(Boolean.TRUE, login()[0]);
		assertNotNull(siteCookie());
		// Clears the web view's cookies, so only prepare() can put the site's cookie back.
		CookieManager.getInstance().removeAllCookies(null);

		// a new process: the cookie jar comes back from its prefs; without a token the cookie alone opens the page
		CardWalletTest.resetEngine();
		assertNotNull(siteCookie());
		// With an empty token, only the restored cookie jar can open the member page; status 1 is
		// success.
		session().saveValue("session.token", "");
		assertEquals(1, run("get_userinfo")[0]);
		assertEquals("李四", session().getAttribute("session.name"));
		// the web view gets the site's cookies
		LogoutHelper.getInstance(app(), CHAIN).prepare();
		assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains("CHAINSID=" + siteCookie().getValue()));

		// logging out of the site drops them everywhere
		LogoutHelper.logout(app(), CHAIN);
		assertEquals(null, siteCookie());
		// A fresh engine still finds no cookie, so logout cleared the persisted jar as well.
		CardWalletTest.resetEngine();
		assertEquals(null, siteCookie());
		assertEquals(100, run("get_userinfo")[0]);
	}

	@Test
	public void sessionKeepsSecretsEncryptedAndExpires() throws Exception {
		keepAccount("13800000001", "yt123456");
		Map<String, ?> stored = app().getSharedPreferences("hotel_session_" + CHAIN, 0).getAll();
		assertEquals("13800000001", stored.get("session.username"));
		// The password is stored with the "hl_encrypt_" prefix under both keys; loadValue returns
		// it decrypted.
		assertTrue(String.valueOf(stored.get("passwd")).startsWith("hl_encrypt_"));
		assertEquals(stored.get("passwd"), stored.get("session.passwd"));
		assertEquals("yt123456", session().loadValue("passwd"));

		// a login lasts its timeout; the record survives a new process; an expired one logs out
		session().login("member", "1800");
		CardWalletTest.resetEngine();
		assertTrue(session().isLoggedIn("member"));
		// A timeout of "-1" is already expired: isLoggedIn then logs out and clears
		// client_logintypes.
		session().login("member", "-1");
		assertFalse(session().isLoggedIn("member"));
		assertEquals("", session().loadValue("client_logintypes"));
		// logging out keeps the account unless all is cleared
		assertEquals("13800000001", session().loadValue("username"));
		session().logout(true);
		assertEquals("", session().loadValue("username"));
	}

	@Test
	public void cachedConfigOlderThanServersIsReplaced() throws Exception {
		signIn("13900000204", "pw123456");
		// an earlier version of the chain's rules, kept as a download is kept, has no login yet
		String old = "{\"version\":\"2.9\",\"channelid\":\"001\",\"actions\":{},\"functions\":{},\"commRules\":{}}";
		// Stored encrypted, the same way a download is, so the engine reads it as a real cached
		// config.
		WebCacheManager.getInstance(app()).save("001", new ByteArrayInputStream(AesCrypto.encrypt(old.getBytes("UTF-8"))));
		UserPrefs.saveSettingIn(app(), "common_setting", "001", "2.9");
		keepAccount("13800000001", "yt123456");
		assertEquals(Boolean.TRUE, login()[0]);
		assertEquals("3", UserPrefs.getSettingFrom(app(), "common_setting", "001", ""));
	}
}
