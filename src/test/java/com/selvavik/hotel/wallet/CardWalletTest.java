package com.selvavik.hotel.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.view.MemberCardActivity;
import com.selvavik.hotel.view.MemberCardDetailActivity;
import com.selvavik.hotel.view.UserBalanceActivity;
import com.selvavik.hotel.view.UserBalanceDetailActivity;
import com.selvavik.hotel.view.UserWalletActivity;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.webhacker.ConfigManager;
import com.selvavik.hotel.webhacker.RequestGuard;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.webhacker.fetcher.LogoutHelper;
import com.selvavik.hotel.webhacker.storage.WebCacheManager;
import com.selvavik.hotel.webhacker.view.HotelLoginActivity;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.hotel.widget.PullToRefresh.PullToRefreshBase;
import com.yibai.hotel.view.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * Member cards (binding through the chain site's login, the card detail, its sync and unbinding) and the wallet
 * (rows, balance with recharge, balance detail), through the server replacement.
 */
public class CardWalletTest extends AppTestBase {

	/**
	 * Each test is a fresh app process: the web-session engine's per-process singletons (sessions, cookie jars,
	 * config cache) go with the application Robolectric replaced.
	 */
	@Before
	public void freshEngine() throws Exception {
		resetEngine();
	}

	static void resetEngine() throws Exception {
		// Each pair is a class and the name of its static field.
		Object[][] singletons = { { WebSession.class, "sessionsById" }, { LogoutHelper.class, "helpers" },
				{ ConfigManager.class, "instance" }, { WebCacheManager.class, "instance" } };
		for (Object[] s : singletons) {
			Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			f.setAccessible(true);
			// These are static fields, hence the null target; clearing them keeps one test's
			// sessions, cookie jars and cached config out of the next.
			f.set(null, null);
		}
		// request ids the engine blocks for a moment (released on the main looper's clock, which tests don't advance)
		Field pending = RequestGuard.class.getDeclaredField("pendingIds");
		// Blocked ids are let go only on the main looper's clock, which tests don't advance, so
		// one left by an earlier test would hold this test's requests for good.
		pending.setAccessible(true);
		((java.util.Collection<?>) pending.get(null)).clear();
	}

	/** Whether no chained request of the engine is pending (RequestGuard releases its id when it answers). */
	static boolean engineIdle() throws Exception {
		Field pending = RequestGuard.class.getDeclaredField("pendingIds");
		pending.setAccessible(true);
		return ((java.util.Collection<?>) pending.get(null)).isEmpty();
	}

	/** The text of the app's latest toast (its own layout), or "". */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	/** Waits until the app asks for an activity of that class, and starts it as the system would. */
	static <T extends Activity> ActivityController<T> waitForStarted(Class<T> cls, long ms) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// getNextStartedActivity takes the intent off the queue, so intents for other classes
			// seen while waiting are dropped, not kept for later.
			return next[0] != null && next[0].getComponent().getClassName().equals(cls.getName());
		}, ms);
		return Robolectric.buildActivity(cls, next[0]).setup();
	}

	/** The bound card of that brand as the server lists it, or null. */
	static HotelCard boundCard(String brandType) {
		CardListResult list = ProtocolRequests.getBoundCards();
		// Fast chains are searched before high-end ones and the first card of that brand wins.
		for (java.util.List<HotelCard> group : java.util.Arrays.asList(list.binding.fast, list.binding.high))
			for (HotelCard c : group) if (brandType.equals(c.getBrandType())) return c;
		return null;
	}

	static int positionOf(ListView list, String brandType) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Items that are not cards, such as headers, are skipped. A missing card throws, so
			// the test fails here and not at a click on position -1.
			if (item instanceof HotelCard && brandType.equals(((HotelCard) item).getBrandType())) return i;
		}
		throw new AssertionError("no card " + brandType);
	}

	@Test
	public void bindsChainCardThroughSiteLogin() throws Exception {
		signIn("13900000101", "pw123456");
		MemberCardActivity cards = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
		// no card bound yet: once the card list has loaded, the panel of cards to bind slides in
		View panel = cards.findViewById(R.id.cardToBind_fm);
		waitFor(() -> panel.findViewById(R.id.cardlist_view) != null, 5000);
		ListView toBind = (ListView) panel.findViewById(R.id.cardlist_view);
		waitFor(() -> toBind.getAdapter() != null && toBind.getCount() > 1, 5000);
		shadowOf(toBind).performItemClick(positionOf(toBind, "001"));

		// no account stored for the chain: its login page opens in the web view
		ActivityController<WebViewActivity> web = waitForStarted(WebViewActivity.class, 10000);
		assertTrue(web.getIntent().getStringExtra("url").startsWith(server.baseUrl() + "/chain/login"));
		// Lets the web view's work posted on the main looper run before its client is used.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		WebView page = (WebView) web.get().findViewById(R.id.webView);
		// The user fills the page's form and taps its login link; the page's script (no renderer runs it here)
		// hands the form's fields to the app as innmall://localgetparam, which the web view client receives.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"innmall://localgetparam?localparam=username:13800000001,passwd:yt123456&localAction=submit");
		// The screen finishes itself once the form is submitted; destroying it here completes its
		// lifecycle.
		assertTrue(web.get().isFinishing());
		web.pause().stop().destroy();

		// the engine logs in, reads the member page and the card is bound, then shown as a new bind
		ActivityController<MemberCardDetailActivity> detail = waitForStarted(MemberCardDetailActivity.class, 15000);
		// Defaults to false, so a missing extra fails the check.
		assertTrue(detail.getIntent().getBooleanExtra("newBind", false));
		HotelCard card = boundCard("001");
		assertEquals("YT80000001", card.getCardNo());
		assertEquals("13800000001", card.getUsername());
		ListView bound = (ListView) cards.findViewById(R.id.cardList);
		assertTrue(((HotelCard) bound.getAdapter().getItem(positionOf(bound, "001"))).isBind());
	}

	@Test
	public void cardDetailSharesSavesCorpsAndUnbinds() throws Exception {
		signIn("13900000102", "pw123456");
		// a high-end chain's card bound before (as the engine's MemberCardTask binds it)
		ProtocolRequests.bindCard("020", "ht102", "HT0102", "尊享会员", "13900000102", "500", "王五", "", "");
		ActivityController<MemberCardActivity> list = Robolectric.buildActivity(MemberCardActivity.class).setup();
		ListView bound = (ListView) list.get().findViewById(R.id.cardList);
		waitFor(() -> bound.getAdapter() != null && bound.getCount() > 2, 5000);
		waitFor(() -> withText(bound, "500") != null, 5000); // the card's points, under their label
		// The label sits beside the points in the same parent view.
		assertNotNull(withText((View) withText(bound, "500").getParent(), "积分"));
		// the card's row names the brand's best member rate
		View row = bound.getAdapter().getView(positionOf(bound, "020"), null, bound);
		assertEquals("8.5折起", ((TextView) row.findViewById(R.id.rebateTv)).getText().toString());
		shadowOf(bound).performItemClick(positionOf(bound, "020"));
		ActivityController<MemberCardDetailActivity> detail = waitForStarted(MemberCardDetailActivity.class, 5000);
		MemberCardDetailActivity d = detail.get();
		TextView points = (TextView) d.findViewById(R.id.point_tv), corps = (TextView) d.findViewById(R.id.crop_tv);
		waitFor(() -> "500".contentEquals(points.getText()), 5000);
		assertEquals(2, ((ListView) d.findViewById(R.id.equitylist)).getAdapter().getCount());
		assertEquals("绑定协议公司后可享协议价", corps.getText().toString());

		// the share icon opens the share menu and leaves the card bound
		d.findViewById(R.id.rightView).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.selvavik.hotel.widget.ShareDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// Lets what the dismiss posted run before checking that the card is still bound.
		runFor(300);
		assertNotNull(boundCard("020"));

		// protocol companies: pick one in the corp dialog and save
		d.findViewById(R.id.crop_view).performClick();
		Dialog corpDialog = ShadowDialog.getLatestDialog();
		ListView corpList = (ListView) corpDialog.findViewById(R.id.viewcontainer);
		// A ListView builds no child views until laid out; without this, getChildAt(0) returns
		// null.
		shadowOf(corpList).populateItems();
		corpList.getChildAt(0).performClick();
		corpDialog.findViewById(R.id.done_tv).performClick();
		waitFor(() -> "星河科技有限公司".contentEquals(corps.getText()), 5000);
		assertEquals("XH001", ProtocolRequests.getMyCard("020").getCorp_list().binding.get(0).set_code);

		// unbind after confirmation: the card goes back unbound and moves to the cards to bind
		d.findViewById(R.id.unBindTv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		waitFor(d::isFinishing, 5000);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		Intent result = shadowOf(d).getResultIntent();
		assertFalse(((HotelCard) result.getSerializableExtra("card")).isBind());
		assertEquals(null, boundCard("020"));
		// The list screen was built on its own, so the detail's result does not reach it by
		// itself; it is handed over here with the detail's own intent.
		shadowOf(list.get()).receiveResult(detail.getIntent(), Activity.RESULT_OK, result);
		assertEquals("还没有绑定高端酒店", ((TextView) list.get().findViewById(R.id.tiptv)).getText().toString());
	}

	@Test
	public void boundCardRowShowsNoBindReason() throws Exception {
		signIn("13900000107", "pw123456");
		ProtocolRequests.bindCard("020", "ht107", "HT0107", "尊享会员", "13900000107", "300", "孙七", "", "");
		MemberCardActivity cards = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
		ListView bound = (ListView) cards.findViewById(R.id.cardList);
		waitFor(() -> bound.getAdapter() != null && bound.getCount() > 2, 5000);
		// the card is bound already: its row asks no more to bind it
		View row = bound.getAdapter().getView(positionOf(bound, "020"), null, bound);
		assertEquals(View.GONE, row.findViewById(R.id.whybind_tv).getVisibility());
	}

	/** A pull gesture on the pull-to-refresh view, as the finger makes it. */
	static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down near the top and moves 790 px down within 200 ms, far enough for a
		// pull. The events go straight to onTouchEvent, so no parent can intercept them.
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	@Test
	public void pullSyncsCardAndAsksAgainForRejectedPassword() throws Exception {
		signIn("13900000103", "pw123456");
		ProtocolRequests.bindCard("001", "13800000002", "YT80000002", "普通会员", "13800000002", "120", "李四", "", "");
		// an earlier chain login kept the account; its password has changed on the chain site since
		WebSession session = WebSession.getInstance(RuntimeEnvironment.getApplication(), 1);
		session.saveValue("username", "13800000002");
		session.saveValue("passwd", "old-password");
		MemberCardActivity cards = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
		ListView bound = (ListView) cards.findViewById(R.id.cardList);
		waitFor(() -> bound.getAdapter() != null && bound.getCount() > 2, 5000);
		shadowOf(bound).performItemClick(positionOf(bound, "001"));
		MemberCardDetailActivity d = waitForStarted(MemberCardDetailActivity.class, 5000).get();
		View pullView = d.findViewById(R.id.pullrefreshContent);
		// the first load syncs silently; the rejected password asks nothing then
		waitFor(() -> "120".contentEquals(((TextView) d.findViewById(R.id.point_tv)).getText())
				&& !((PullToRefreshBase<?>) pullView).isRefreshing(), 10000);
		// peek leaves the queue as it is, unlike getNextStartedActivity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);

		// pulling syncs again: the site rejects the stored password and the native form asks, filled with it
		pull(pullView);
		ActivityController<HotelLoginActivity> form = waitForStarted(HotelLoginActivity.class, 10000);
		View root = form.get().getWindow().getDecorView();
		EditText user = (EditText) root.findViewWithTag("username"), pwd = (EditText) root.findViewWithTag("passwd");
		assertEquals("13800000002", user.getText().toString());
		assertEquals("old-password", pwd.getText().toString());
		pwd.setText("yt654321");
		root.findViewWithTag("submit").performClick();
		assertTrue(form.get().isFinishing());
		form.pause().stop().destroy();

		// logged in with the new password (kept encrypted), the member page is read again
		waitFor(() -> !((PullToRefreshBase<?>) pullView).isRefreshing(), 15000);
		assertTrue(session.isLoggedIn("member"));
		assertEquals("yt654321", session.loadValue("passwd"));
		// The session was taken with id 1, so its values live in the "hotel_session_1"
		// preferences; the new password must not appear there as plain text.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("hotel_session_1", 0).getAll().toString().contains("yt654321"));
		assertEquals("YT80000002", session.getAttribute("session.cardno"));
		assertEquals("120", session.getAttribute("session.userpoint"));
	}

	/** The visible view under root showing exactly that text, or null. */
	static View withText(View root, String text) {
		// isShown also needs every ancestor to be visible. The search is depth first, so the first
		// match in child order wins. contentEquals compares styled text by its characters.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** Whether a thread is in the app's Alipay pay call. */
	static boolean paying() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack) if (e.getClassName().equals("com.selvavik.hotel.pay.PayRunnable")) return true;
		return false;
	}

	@Test
	public void rechargeGoesToAlipayAndStaysUnpaid() throws Exception {
		signIn("13900000104", "pw123456");
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		// Installs a package under Alipay's name, so the app finds Alipay present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		UserBalanceActivity b = Robolectric.buildActivity(UserBalanceActivity.class).setup().get();
		TextView money = (TextView) b.findViewById(R.id.money_tv);
		waitFor(() -> "￥10.00".contentEquals(money.getText()), 5000);
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) b.findViewById(R.id.pullrefreshContent);
		pull(refresh);
		// The pull starts the refresh at once; only its end is waited for.
		assertTrue(refresh.isRefreshing());
		waitFor(() -> !refresh.isRefreshing(), 5000);

		b.findViewById(R.id.alipay_tv).performClick();
		Dialog amount = ShadowDialog.getLatestDialog();
		((EditText) amount.findViewById(R.id.money_et)).setText("50");
		amount.findViewById(R.id.confirm_tv).performClick();
		// signing, then the pay thread hands the signed order to Alipay, whose stand-in answers unpaid
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog, 5000);
		Dialog signing = ShadowDialog.getLatestDialog();
		waitFor(() -> !signing.isShowing() && !paying(), 5000);
		// Runs what the pay thread posted back to the main thread before the screen is checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The typed "50" reaches the server as "50.00", with two decimals.
		assertTrue(server.payments().stream().anyMatch(p -> p.contains("\"amount\":\"50.00\"") && p.contains("recharge")));
		// no success and no reload: the balance stays
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.selvavik.hotel.widget.CustomAlertDialog);
		assertFalse(toast().contains("支付成功"));
		assertEquals("￥10.00", money.getText().toString());
		assertTrue(server.payments().get(server.payments().size() - 1).contains("\"state\":\"unpaid\""));
	}

	@Test
	public void walletRowsOpenBalanceAndPagesWithShareCardBadge() throws Exception {
		signIn("13900000105", "pw123456");
		// a card bound just now: the pull list counts it under "sharecard"
		ProtocolRequests.bindCard("002", "cb105", "CB0105", "白金会员", "13900000105", "0", "赵六", "", "");
		// no badge of an earlier poll is left (as when the card page was opened)
		PullManager.getInstance().removeItem("sharecard");
		UserWalletActivity w = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
		ViewGroup rows = (ViewGroup) w.findViewById(R.id.itemviewgroup);
		waitFor(() -> row(rows, "礼品卡") != null, 5000);
		View cardRow = row(rows, "礼品卡");
		assertEquals(View.GONE, cardRow.findViewById(R.id.angleTv).getVisibility());
		// the main screen starts the pull loop (which polls every 30 s); its update marks the card row
		PullManager.getInstance().refresh();
		// The loop polls every 30 s, so the wait is 35 s to cover one full poll.
		waitFor(() -> cardRow.findViewById(R.id.angleTv).getVisibility() == View.VISIBLE, 35000);

		row(rows, "账户余额").performClick();
		// Each read takes the intent off the queue, so each click is checked against its own
		// intent.
		assertEquals(UserBalanceActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		cardRow.performClick();
		assertEquals(server.baseUrl() + "/wap/giftcard", shadowOf(w).getNextStartedActivity().getStringExtra("url"));
		assertEquals(null, PullManager.getInstance().getItem("sharecard"));
		row(rows, "充值说明").performClick();
		assertEquals(server.baseUrl() + "/wap/help", shadowOf(w).getNextStartedActivity().getStringExtra("url"));
	}

	/** The row of the container whose text is name, or null. */
	static View row(ViewGroup rows, String name) {
		View v = withText(rows, name);
		while (v != null && v.getParent() != rows) v = (View) v.getParent();
		return v;
	}

	@Test
	public void balanceDetailRetryLoadsAgain() throws Exception {
		signIn("13900000106", "pw123456");
		// the network is down when the screen opens
		BackendServer down = BackendServer.start();
		AppConfig.serverUrl = down.baseUrl();
		down.stop();
		UserBalanceDetailActivity a;
		View container;
		try {
			a = Robolectric.buildActivity(UserBalanceDetailActivity.class).setup().get();
			container = a.findViewById(R.id.mNetBaseContainer);
			waitFor(() -> withText(container, "点击重试") != null, 10000);
		} finally {
			// In finally, so a failed wait does not leave the app pointed at the dead URL for
			// later tests.
			pointAppAt(server);
		}
		withText(container, "点击重试").performClick();
		ListView changes = (ListView) a.findViewById(R.id.list_view);
		// Exactly one balance change once the retry reaches the server.
		waitFor(() -> changes.getAdapter() != null && changes.getAdapter().getCount() == 1, 5000);
		assertEquals(View.GONE, container.getVisibility());
	}
}
