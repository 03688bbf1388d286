/*
 * Robolectric tests that drive the app's favourites list, More screen, web page screen, promotion
 * tab and deep-link router against the test server at server.baseUrl(). Each test builds
 * activities, feeds them touches, clicks or URL loads, then checks one of three things: which
 * activity starts next, what the web view shadow last loaded, or what the server now reports
 * through ProtocolRequests. Sign-in state lives in static AppConfig fields, so it is cleared
 * before every test and tests that need an account sign in themselves. The private helpers at the
 * end find views by their text, synthesize taps, force a draw and fetch pages over HTTP.
 */
package com.selvavik.hotel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.view.FavoriteActivity;
import com.selvavik.hotel.view.HotelDetailActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.MoreActivity;
import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.SwitchActivity;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.webhacker.RequestOptions;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.yibai.hotel.view.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Favourites, More, the in-app web pages, the promotion tab and deep links, run through the server replacement. */
public class UserPagesTest extends AppTestBase {

	/**
	 * Runs before every test and clears the static token and data flag, so no test inherits the
	 * login of an earlier one.
	 */
	@Before
	public void loggedOut() {
		AppConfig.token = "";
		AppConfig.dataInitialized = false;
	}

	// ---------------------------------------------------------------- favourites

	@Test
	public void favouritesListedAfterAddingTwoFromDetailOneCancelled() throws Exception {
		// Each favourites test signs in with its own phone number, so favourites one test adds on
		// the server never show up in another test's list.
		signIn("13800001101", "fav-pass1");
		addFromDetail("001101");
		addFromDetail("001102");
		// The screen is built only after both favourites exist on the server, so its first load
		// already holds them.
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ExpandableListView list = favorites.findViewById(R.id.favorite_elv);
		// The adapter appears once the list has loaded; runFor then lets the rows lay out so rowOf
		// can find them among the attached children.
		waitFor(() -> list.getExpandableListAdapter() != null, 5000);
		runFor(100);
		// There are two groups because the two hotels are in different cities, and each group has
		// a header row.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertNotNull(rowOf(list, "上海"));
		View shanghai = rowOf(list, "悦途酒店-悦途酒店(上海人民广场店)");
		assertNotNull(rowOf(list, "悦途酒店-悦途酒店(北京王府井店)"));

		// a finger held on the row past the long-press time, then lifted: it only asks
		long down = SystemClock.uptimeMillis();
		// ACTION_DOWN lands at x=20, y=5 inside the row; the main looper is then advanced 100 ms
		// past the long-press timeout so the long-press fires before ACTION_UP.
		shanghai.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		shanghai.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 5, 0));
		runFor(50);
		// No activity may start here: the long press must not also count as a click that opens the
		// detail.
		assertNull(shadowOf(favorites).getNextStartedActivity());
		// Confirming the dialog removes the pressed hotel; the Shanghai group then disappears
		// because that hotel was its only row.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1, 5000);
		runFor(100);
		assertNull(rowOf(list, "上海"));
		assertNotNull(rowOf(list, "悦途酒店-悦途酒店(北京王府井店)"));
		// The server's list is checked as well as the screen, so the removal must have gone
		// through the protocol.
		assertFalse(ProtocolRequests.getFavorites().contains("001102"));
	}

	@Test
	public void favouriteTapOpensDetailAndListReloadsWhenItIsNoLongerAFavourite() throws Exception {
		signIn("13800001102", "fav-pass2");
		// The favourite is added straight through the protocol, and the test expects stat 1 back.
		assertEquals(1, ProtocolRequests.addFavorite("003302").getStat());
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ExpandableListView list = favorites.findViewById(R.id.favorite_elv);
		waitFor(() -> list.getExpandableListAdapter() != null, 5000);
		runFor(100);
		rowOf(list, "青松快捷-青松快捷酒店(杭州武林广场店)").performClick();

		// The tap starts the detail for a result with request code 100. The result is later handed
		// back by hand, because the two activities are built separately and Robolectric does not
		// pass results between them.
		ShadowActivity.IntentForResult forResult = shadowOf(favorites).getNextStartedActivityForResult();
		assertEquals(100, forResult.requestCode);
		Intent opened = forResult.intent;
		assertEquals("003302", ((Hotel) opened.getSerializableExtra("hotel")).getHid());
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, opened).setup().get();
		TextView fav = detail.findViewById(R.id.fav_btn);
		// The button shows "已收藏" only after the detail has loaded the hotel's favourite state.
		waitFor(() -> "已收藏".contentEquals(fav.getText()), 5000);
		fav.performClick();
		waitFor(() -> !ProtocolRequests.getFavorites().contains("003302"), 5000);
		// goBack sets the detail's result, and receiveResult feeds it to the favourites screen.
		// With no favourites left, the reloaded list shows the empty view.
		detail.goBack();
		shadowOf(favorites).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

		View empty = favorites.findViewById(R.id.nofavorite);
		waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000);
	}

	/** The floating group header, as the favourites list shows it. */
	@Test
	public void floatingGroupHeaderFollowsTheFirstVisibleGroupAndTakesTheTap() throws Exception {
		signIn("13800001103", "fav-pass3");
		// Twelve favourites make the list long enough to scroll, so the floating header has groups
		// to follow.
		for (String hid : new String[] { "003303", "002204", "001103", "003302", "002203", "001102", "002202", "020402", "001101", "002201",
				"003301", "020401" })
			assertEquals(1, ProtocolRequests.addFavorite(hid).getStat());
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		FloatingGroupExpandableListView list = favorites.findViewById(R.id.favorite_elv);
		waitFor(() -> list.getExpandableListAdapter() != null, 5000);
		runFor(100);
		// A one-element array lets the lambda store the title of the header view it is handed.
		String[] header = new String[1];
		list.setOnScrollFloatingGroupListener(v -> header[0] = ((TextView) v.findViewById(R.id.grouptitle)).getText().toString());

		// newest first: the four Beijing hotels (rows 1-4), then Shanghai's header (5) and rows; scrolled to Beijing's third row
		list.setSelectionFromTop(3, 0);
		runFor(100);
		// The floating header is worked out while the list draws, so the list is rendered onto a
		// bitmap before the title is read.
		draw(list);
		assertEquals("北京", header[0]);

		// a tap on the floating header is a tap on its group: the row under it opens nothing
		tap(list, 5);
		assertNull(shadowOf(favorites).getNextStartedActivity());
		assertTrue(list.isGroupExpanded(0));
		// below the header the row takes the tap
		tap(list, list.getChildAt(0).getBottom() + 5);
		assertNotNull(shadowOf(favorites).getNextStartedActivity());

		// scrolled into Shanghai's group, its header floats
		list.setSelectionFromTop(6, 0);
		runFor(100);
		draw(list);
		// After scrolling to position 6 the floating header switches to the Shanghai group.
		assertEquals("上海", header[0]);
	}

	// ---------------------------------------------------------------- more

	@Test
	public void moreListsItsItemsAndTheVersionCheckReportsTheServersVersion() throws Exception {
		// No sign-in is needed for this screen; the wait is for its items to appear after the
		// screen loads.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		View page = more.getWindow().getDecorView();
		waitFor(() -> findText(page, "关于我们") != null, 5000);
		runFor(100);
		// the version row shows the package's version (the manifest's versionName)
		assertTrue(findText(page, "1.0.2").isShown());

		// The share item opens a dialog, and picking SMS starts ACTION_SENDTO. Its body ends with
		// the about page under the test server's base URL.
		click(page, "推荐给好友");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("推荐你用这个订酒店应用：" + server.baseUrl() + "/wap/about", sms.getStringExtra("sms_body"));
		click(page, "给我们评分");
		// Rating opens a market: URI, so only the scheme is compared.
		assertEquals("market", shadowOf(more).getNextStartedActivity().getData().getScheme());
		click(page, "意见反馈");
		assertEquals(ConsumerServiceActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		click(page, "帮助中心");
		assertEquals(server.baseUrl() + "/wap/help", shadowOf(more).getNextStartedActivity().getStringExtra("url"));

		// The server's version is read first, so the dialog text can be checked whatever version
		// the server reports.
		String newest = ProtocolRequests.checkVersion().server_version;
		click(page, "检查更新");
		// The update dialog is recognised by its "稍后再说" button, and the test waits until the
		// latest dialog holds that button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "稍后再说") != null, 5000);
		assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 " + newest));

		// The left title-bar view closes the screen.
		more.findViewById(R.id.leftView).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void moreFailedLoadShowsTheServersReasonAndRetryReloads() throws Exception {
		// The static server URL is saved and restored in finally, so later requests reach the
		// normal endpoint even if the wait throws.
		String serverUrl = AppConfig.serverUrl;
		// Appending /gone sends the More request to a path the server does not serve, so the
		// screen shows its error tips.
		AppConfig.serverUrl = serverUrl + "/gone";
		MoreActivity more;
		TextView tips;
		try {
			more = Robolectric.buildActivity(MoreActivity.class).setup().get();
			tips = more.findViewById(R.id.errorInfo);
			waitFor(() -> tips.getVisibility() == View.VISIBLE, 5000);
		} finally {
			AppConfig.serverUrl = serverUrl;
		}
		// The tips text starts with the server's reason and ends with the retry hint, and the full
		// text is the failure message.
		assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("接口不存在") && tips.getText().toString().endsWith("点击重试"));
		// The retry runs after serverUrl has been restored, so the reload succeeds and the tips
		// become GONE.
		tips.performClick();
		View page = more.getWindow().getDecorView();
		waitFor(() -> findText(page, "关于我们") != null, 5000);
		assertEquals(View.GONE, tips.getVisibility());
	}

	// ---------------------------------------------------------------- web pages

	@Test
	public void pageLoadsWithItsTitleAndTheLoginHookCallsThePageBack() throws Exception {
		// The screen is started from the application context, and followStartedActivity turns the
		// recorded intent into the running activity.
		WebViewActivity.start(RuntimeEnvironment.getApplication(), server.baseUrl() + "/wap/campaign");
		Activity page = followStartedActivity();
		WebView webView = page.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);
		// Idling the main looper for 400 ms lets the screen issue its first loadUrl.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		String loaded = shadow.getLastLoadedUrl();
		// The shadow records both what was loaded and the extra headers: the address with uid
		// appended and an Authorization header.
		assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/wap/campaign?uid="));
		assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("Authorization"));

		// what the server serves at that address, and its title as the browser reports it
		String html = fetch(loaded);
		// 7 is the length of "<title>", so the substring is the text between the tags. The shadow
		// web view does not run the page, so the title is handed to the chrome client directly.
		String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
		shadow.getWebChromeClient().onReceivedTitle(webView, title);
		assertNotNull(findText(page.getWindow().getDecorView(), title));
		// a link of the page loads in the same view
		String link = server.baseUrl() + "/wap/hotel?hid=001101";
		assertTrue(html.contains(link));
		// A true return means the client loaded the link itself in the same view. Because the link
		// already has a query, uid is appended after "&".
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertTrue(shadow.getLastLoadedUrl().startsWith(link + "&uid="));
		assertTrue(fetch(shadow.getLastLoadedUrl()).contains("悦途酒店(北京王府井店)"));

		// The login hook returns true and opens the phone login screen, keeping onLogin as the
		// callback to call later.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "innmall://logininnmall?callback=onLogin"));
		Activity login = followStartedActivity();
		assertTrue(login instanceof PhoneLoginCommitActivity);
		signIn("13800001104", "web-pass4"); // an account to log in with (posts no login event)
		((TextView) login.findViewById(R.id.username_tv)).setText("13800001104");
		((TextView) login.findViewById(R.id.password_tv)).setText("web-pass4");
		// Logging in on that screen makes the web page screen load javascript:onLogin(), the
		// callback named in the hook.
		login.findViewById(R.id.login_tv).performClick();
		waitFor(() -> "javascript:onLogin()".equals(shadow.getLastLoadedUrl()), 8000);
	}

	@Test
	public void appHooksAreParsedIntoTheirScreens() throws Exception {
		WebViewActivity.start(RuntimeEnvironment.getApplication(), server.baseUrl() + "/wap/help");
		Activity page = followStartedActivity();
		WebView webView = page.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);

		// Each hook is checked by its return value and by the next started intent.
		// getNextStartedActivity consumes that intent, so each check sees only its own.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "innmall://cardlist"));
		assertEquals("com.selvavik.hotel.view.MemberCardActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "innmall://searchhotel"));
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:01088886666"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
		// opentype=window opens another web page screen, while openbybrowser=out hands the address
		// to a browser through a BROWSABLE intent.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/wap/about?opentype=window"));
		assertEquals(WebViewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/wap/about?openbybrowser=out"));
		assertTrue(shadowOf(page).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
		// an innmall:// address the page does not handle goes to the deep-link router, marked as from the running app
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "innmall://inmall?t=hoteldetail&v=001101"));
		Intent out = shadowOf(page).getNextStartedActivity();
		assertEquals("innmall://inmall?t=hoteldetail&v=001101", out.getDataString());
		assertTrue(out.getBooleanExtra("isAppRunning", false));
		// resolveActivity confirms that the manifest sends this intent to SwitchActivity.
		assertEquals(SwitchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(out, 0).activityInfo.name);

		// the share hook decodes its fields and offers only WeChat when asked to
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
				"innmall://webshare?sharetitle=%E6%B4%BB%E5%8A%A8&sharemsg=%E5%BF%AB%E6%9D%A5&shareurl=x&weixinonly=1"));
		// With weixinonly=1 the channel dialog has no SMS item. Without it SMS is offered, and its
		// body is the sharemsg field after decoding.
		String channels = textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(channels.contains("微信好友") && !channels.contains("短信"));
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
				"innmall://webshare?sharetitle=t&sharemsg=%E5%BF%AB%E6%9D%A5&shareurl=x"));
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
		assertEquals("快来", shadowOf(page).getNextStartedActivity().getStringExtra("sms_body"));

		// the page's own back control (read from its meta by localobj) runs on the back key
		Object localobj = shadow.getJavascriptInterface("localobj");
		// insertHTML is found by reflection on the object registered as "localobj". The annotation
		// check confirms a page script may call it, and setAccessible lets invoke reach it even
		// when its class is not public.
		Method insertHTML = localobj.getClass().getMethod("insertHTML", String.class);
		assertNotNull(insertHTML.getAnnotation(JavascriptInterface.class));
		insertHTML.setAccessible(true);
		insertHTML.invoke(localobj,
				"<html><head><meta name=\"gobackcontrol\" content=\"goHome\"></head></html>");
		// Once a gobackcontrol meta is known, the back key calls the named page function instead
		// of closing the screen.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:goHome()", shadow.getLastLoadedUrl());
		assertFalse(page.isFinishing());

		// The webclose hook finishes the screen.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "innmall://webclose"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void engineFormHookHandsTheFieldsToTheWaitingTask() throws Exception {
		// The RequestOptions is registered as WebViewActivity's pending object before the screen
		// starts, so the submitted fields are written into it.
		RequestOptions options = new RequestOptions();
		InnmallApp.getInstance().putPendingObject(options, WebViewActivity.class);
		HashMap<String, Object> query = new HashMap<>();
		query.put("hotel", "001101");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The query map carries extra fields, and the assertions below show that hotel ends up
		// merged into options.params.
		WebViewActivity.startWithOptions(caller, server.baseUrl() + "/wap/help", null, query, 1, 0);
		Activity page = followStartedActivity();
		WebView webView = page.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// what the page's submit script sends back: id:value pairs (an empty value is dropped) and a JSON params block
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
				"innmall://localgetparam?localparam=user:abc,vcode:,pwd:a:b&params=%7B%22room%22%3A2%7D&localAction=submit"));
		// The value of pwd:a:b keeps everything after the first colon, giving "a:b". vcode: is
		// empty and is dropped, and room comes from the JSON block as the number 2.
		assertEquals("abc", options.params.get("user"));
		assertEquals("a:b", options.params.get("pwd"));
		assertFalse(options.params.containsKey("vcode"));
		assertEquals(2, options.params.get("room"));
		assertEquals("001101", options.params.get("hotel"));
		// The submit action sets useCache and finishes the screen.
		assertTrue(options.useCache);
		assertTrue(page.isFinishing());
	}

	/** Trusted hosts get the Authorization header and the user's uid/p; others are loaded as they are. */
	@Test
	public void onlyTrustedHostsGetTheUsersParameters() throws Exception {
		WebViewActivity.start(RuntimeEnvironment.getApplication(), server.baseUrl() + "/wap/help");
		Activity page = followStartedActivity();
		WebView webView = page.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);
		// Addresses in trusted must gain uid and Authorization, and those in untrusted must load
		// unchanged. The second list holds lookalikes, such as a host that only contains another's
		// name and a 192.168 prefix that is not an IP address.
		String[] trusted = { server.baseUrl() + "/wap/about", "http://hotel-site.example/a", "http://m.hotel-portal.example/a?x=1",
				"http://192.168.1.20:8080/a" };
		String[] untrusted = { "http://nothotel-site.example/a", "http://hotel-site.example.other.example/a", "http://192.168.host.example/a",
				"https://apps.example/a" };
		for (String url : trusted) {
			shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url);
			// uid follows "&" when the address already has a query and "?" otherwise. For example,
			// ".../a?x=1" must load as ".../a?x=1&uid=...".
			assertTrue(url, shadow.getLastLoadedUrl().startsWith(url + (url.contains("?") ? "&" : "?") + "uid="));
			assertTrue(url, shadow.getLastAdditionalHttpHeaders().containsKey("Authorization"));
		}
		for (String url : untrusted) {
			shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url);
			assertEquals(url, shadow.getLastLoadedUrl());
			// No header map and an empty header map both count as no headers.
			assertTrue(url, shadow.getLastAdditionalHttpHeaders() == null || shadow.getLastAdditionalHttpHeaders().isEmpty());
		}
	}

	/** A page's server action runs only while the web view shows a page of a trusted host; its answer goes to the page's callback. */
	@Test
	public void engineActionRunsOnlyFromPagesOfTrustedHosts() throws Exception {
		WebView webView = openWebPage(server.baseUrl() + "/wap/help");
		ShadowWebView shadow = shadowOf(webView);
		// The action asks the server to log in with a wrong password, so its answer is an error
		// message; the params JSON is percent-encoded into the link.
		String action = "innmall://engine_executeAction?action=login&rule=001&callback=onDone&params="
				+ Uri.encode("{\"username\":\"13800000001\",\"passwd\":\"wrong\"}");

		String outside = "http://pages.outside.example/offer";
		// Loading the outside page first makes it the shown page. The action hook still returns
		// true but runs nothing, so after 2000 ms the last load is still that address and no
		// callback script has run.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, outside);
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, action));
		runFor(2000);
		assertEquals(outside, shadow.getLastLoadedUrl());

		// After moving to a page on the test server, the same action runs and its answer reaches
		// onDone as a javascript: URL.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/wap/about");
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, action));
		waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:onDone('"), 10000);
		// The callback argument arrives percent-encoded, so it is decoded before searching for the
		// server's error text.
		assertTrue(Uri.decode(shadow.getLastLoadedUrl()), Uri.decode(shadow.getLastLoadedUrl()).contains("用户名或密码错误"));
	}

	/** The engine's submit script hands the page's params on as their own query parameter of the localgetparam link. */
	@Test
	public void engineSubmitScriptPassesTheParamsAsAQueryParameter() throws Exception {
		WebView webView = openWebPage(server.baseUrl() + "/wap/help");
		ShadowWebView shadow = shadowOf(webView);

		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
				"innmall://engine_submit?params=" + Uri.encode("%7B%22room%22%3A2%7D")));
		String script = shadow.getLastLoadedUrl();
		// The script builds a localgetparam link from the page's fields and appends the params as
		// a separate &params= part.
		assertTrue(script, script.startsWith("javascript:") && script.contains("innmall://localgetparam?localparam='"));
		assertTrue(script, script.contains("+'&params=%7B%22room%22%3A2%7D'"));
	}

	// ---------------------------------------------------------------- promotion tab

	@Test
	public void promotionTabLoadsTheCampaignPageAndReturnsToItAfterLeaving() throws Exception {
		// The test starts from the launcher intent, so the full path from splash to MainActivity
		// runs.
		Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		followStartedActivity().findViewById(R.id.login_tv).performClick();
		MainActivity main = (MainActivity) followStartedActivity();
		main.findViewById(R.id.promotion_rb).performClick();
		// Idling lets the tab's web view make its first load.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View tab = main.findViewById(R.id.fragmentgp2);
		assertEquals(View.VISIBLE, tab.getVisibility());
		WebView webView = tab.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);
		String campaign = server.baseUrl() + "/wap/campaign";
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(campaign + "?uid="));
		assertTrue(fetch(shadow.getLastLoadedUrl()).contains("<title>会员日活动</title>"));

		// The user goes on to a hotel page, then switches tabs. Hiding the tab reloads the
		// campaign address, so coming back shows the campaign again.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, server.baseUrl() + "/wap/hotel?hid=001101");
		main.findViewById(R.id.search_rb).performClick();
		assertEquals(View.GONE, tab.getVisibility());
		assertTrue(shadow.getLastLoadedUrl().startsWith(campaign + "?uid="));
		main.findViewById(R.id.promotion_rb).performClick();
		assertEquals(View.VISIBLE, tab.getVisibility());
	}

	// ---------------------------------------------------------------- deep links

	@Test
	public void deepLinkOpensTheHotelDetailAndBackGoesToMain() throws Exception {
		// The deep link names the hotel detail type and passes the hid in v.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("innmall://inmall?t=hoteldetail&v=001101"));
		Activity router = Robolectric.buildActivity(SwitchActivity.class, link).setup().get();
		// The router finishes itself once it has started the detail.
		assertTrue(router.isFinishing());
		Activity detail = followStartedActivity();
		assertTrue(detail instanceof HotelDetailActivity);
		waitFor(() -> findText(detail.getWindow().getDecorView(), "悦途酒店(北京王府井店)") != null, 5000);

		((HotelDetailActivity) detail).goBack();
		// The detail was built directly rather than started, so the intent from goBack is read
		// from the application's shadow.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void deepLinkTypesRouteToTheirScreens() throws Exception {
		// The url type carries its target encoded. The router decodes it into WebViewActivity's
		// "url" extra, and both query parameters survive.
		assertEquals(server.baseUrl() + "/wap/help?a=1&b=2", assertRoute("innmall://inmall?t=url&v=" + Uri.encode(server.baseUrl() + "/wap/help?a=1&b=2"),
				WebViewActivity.class.getName()).getStringExtra("url"));
		assertEquals("ORD1", assertRoute("innmall://inmall?t=orderdetail&v=ORD1", "com.selvavik.hotel.order.OrderDetailActivity").getStringExtra("oid"));
		assertRoute("innmall://inmall?t=carddetail&v=001", "com.selvavik.hotel.view.MemberCardDetailActivity");
		assertRoute("innmall://inmall?t=customservice", ConsumerServiceActivity.class.getName());
		// An unknown type falls back to the splash screen.
		assertRoute("innmall://inmall?t=other", SplashActivity.class.getName());
	}

	/** A deep link to a page of an outside host opens nothing. */
	@Test
	public void deepLinkToAnOutsidePageOpensNothing() throws Exception {
		// The outside page is passed under the url type, the same way as a page of the test
		// server.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("innmall://inmall?t=url&v=" + Uri.encode("http://pages.outside.example/offer")));
		Activity router = Robolectric.buildActivity(SwitchActivity.class, link).setup().get();
		assertNull(shadowOf(router).getNextStartedActivity());
		assertTrue(router.isFinishing());
	}

	/** Opens the app's web page screen on a page and lets it load; returns its web view. */
	private static WebView openWebPage(String url) throws Exception {
		// Starts the screen from the application context, follows the recorded intent, and idles
		// 400 ms so the first load has been issued.
		WebViewActivity.start(RuntimeEnvironment.getApplication(), url);
		WebView webView = followStartedActivity().findViewById(R.id.webView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		return webView;
	}

	/**
	 * Builds the router on an ACTION_VIEW intent for uri and checks the next screen's class, with
	 * uri as the failure message. It also checks the "push" source extra, then returns the intent
	 * so callers can check more extras.
	 */
	private static Intent assertRoute(String uri, String screen) {
		Activity router = Robolectric.buildActivity(SwitchActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
		Intent next = shadowOf(router).getNextStartedActivity();
		assertEquals(uri, screen, next.getComponent().getClassName());
		assertEquals("push", next.getStringExtra("HUOLIACTIVITY_FROM_EXTRA"));
		return next;
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the hotel's detail and taps its favourite button, as a signed-in user would. */
	private static void addFromDetail(String hid) throws Exception {
		// Only the hid is set on the Hotel that is passed as the extra.
		Hotel hotel = new Hotel();
		hotel.setHid(hid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("hotel", hotel);
		Activity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
		TextView fav = detail.findViewById(R.id.fav_btn);
		fav.performClick();
		// Waits until the server lists the hid, then checks that the button shows the favourited
		// text.
		waitFor(() -> ProtocolRequests.getFavorites().contains(hid), 5000);
		assertEquals("已收藏", fav.getText().toString());
	}

	/**
	 * Only attached children are searched, so a row scrolled off screen gives null. The view
	 * returned is the top-level row that holds the text.
	 */
	private static View rowOf(ExpandableListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
		return null;
	}

	private static View findText(View root, String text) {
		// Depth-first search that returns the first view whose text equals the string;
		// contentEquals compares it with any CharSequence, styled or not.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	private static String textsOf(View root) {
		// Joins the text of every TextView in tree order, each followed by a newline, so callers
		// can test it with contains.
		StringBuilder out = new StringBuilder();
		if (root instanceof TextView) out.append(((TextView) root).getText()).append('\n');
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.append(textsOf(((ViewGroup) root).getChildAt(i)));
		return out.toString();
	}

	/** Taps the clickable view that shows the text. */
	private static void click(View root, String text) {
		// Climbs parents until one is clickable. If the text is absent, findText returns null and
		// the loop throws, failing the test.
		View v = findText(root, text);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
	}

	private static void draw(View view) {
		// The bitmap matches the view's size, so the view must already be laid out:
		// Bitmap.createBitmap throws for a zero width or height.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static void tap(View view, float y) throws Exception {
		// DOWN and UP share one position at x=20, 50 ms apart in event time, so the list sees a
		// short tap rather than a long press.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, y, 0));
		runFor(50);
	}

	private static String fetch(String url) throws Exception {
		// A status other than 200 fails the test with the address as the message.
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, http.getResponseCode());
		try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the whole body one token; an empty body makes next() throw
			// NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}
}
