/*
 * Robolectric tests that drive the app's background work against the test server from AppTestBase:
 * the version check and APK download, the pull that sets badges, location fixes and their
 * acceptance, crash reports from a failed order upload, and the device sign-in and announcement at
 * start-up. Static state outlives each test in the same JVM, so freshProcess resets the AppConfig
 * flags and the PullManager singleton before every test. The app answers on other threads, so each
 * test polls with waitFor and a time limit rather than asserting at once. The small helpers find
 * the latest dialog, toast or list row by the text the user sees.
 */
package com.selvavik.hotel.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.location.AmapLocationProvider;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.location.LocationManager;
import com.selvavik.hotel.location.LocationUtils;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DownloadApkService;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.UploadOrderLogTask;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.MoreActivity;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.yibai.hotel.view.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The background jobs: update check and download, pull badges, location, crash reports, start-up tasks. */
public class BackgroundJobsTest extends AppTestBase {

	/** Each test is a fresh start of the app process (statics survive between Robolectric tests). */
	@Before
	public void freshProcess() throws Exception {
		// With dataInitialized false and no token, the next MainActivity runs its start-up path
		// again, as in a new process; the last test sets the flag the same way.
		AppConfig.dataInitialized = false;
		AppConfig.token = "";
		// The singleton sits in a private static field, so it is reached by reflection; its
		// running flag is cleared before the reference is dropped, so no test starts with the
		// previous test's manager.
		Field instance = PullManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		PullManager old = (PullManager) instance.get(null);
		// The field is still null on the first test, before anything has created a manager.
		if (old != null) {
			Field running = PullManager.class.getDeclaredField("running");
			running.setAccessible(true);
			((AtomicBoolean) running.get(old)).set(false);
		}
		// A static field takes null as its target object, both to read and to write.
		instance.set(null, null);
	}

	/**
	 * The update dialog appears only after the version reply arrives, so this polls until the
	 * latest dialog is a CustomAlertDialog that is showing, for up to 10000 ms.
	 */
	static CustomAlertDialog updateDialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
		return (CustomAlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * If the id is missing, findViewById returns null and the NullPointerException fails the test.
	 */
	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null before any toast; the app puts its text in a custom view under R.id.text, so
	 * the text is read from that view.
	 */
	static String toastText() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void newerVersionOpensDialogAndDownloadHandsApkToInstaller() throws Exception {
		// Not forced, so the dialog keeps its "later" button.
		server.publishVersion("1.0.5", false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CustomAlertDialog dialog = updateDialog();
		assertTrue(text(dialog, R.id.content_tv).contains("1.0.5"));
		assertEquals("稍后再说", text(dialog, R.id.negtive_btn));
		dialog.findViewById(R.id.positive_btn).performClick();

		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records the start intent, so the test builds the service from it and
		// runs startCommand itself.
		Intent service = shadowOf(app).getNextStartedService();
		DownloadApkService downloader = Robolectric.buildService(DownloadApkService.class, service).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
		Intent installer = shadowOf(app).getNextStartedActivity();
		// The service saves the download in its cache directory as "innMall_" plus the version
		// plus ".apk", here innMall_1.0.5.apk.
		File apk = new File(downloader.getCacheDir(), "innMall_1.0.5.apk");
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		assertTrue(apk.length() > 0);
		// The finished download is announced as notification id 0.
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("下载完成，点击安装", String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// A normal update leaves the main screen open.
		assertFalse(main.isFinishing());
	}

	@Test
	public void forcedUpdateOffersNoLaterAndClosesTheApp() throws Exception {
		server.publishVersion("2.0.0", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CustomAlertDialog dialog = updateDialog();
		assertTrue(text(dialog, R.id.content_tv).contains("2.0.0"));
		// A forced update hides the negative button, leaving the download as the only choice.
		assertEquals(View.GONE, dialog.findViewById(R.id.negtive_btn).getVisibility());
		dialog.findViewById(R.id.positive_btn).performClick();
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// After the download starts, the forced update closes the main screen.
		waitFor(main::isFinishing, 5000);
	}

	/** From More the check speaks: up to date, or the server's reason when the reply has no success. */
	@Test
	public void checkFromMoreToastsWhenCurrentOrFailing() throws Exception {
		// the rule the dialog rests on: numeric parts, a longer version is newer
		assertTrue(GeneralUtil.compareVersion("1.0.10", "1.0.9") > 0);
		// When one version is a prefix of the other, the shorter one is older: "1.0" sorts below
		// "1.0.1".
		assertTrue(GeneralUtil.compareVersion("1.0", "1.0.1") < 0);
		assertEquals(0, GeneralUtil.compareVersion("1.0.2", "1.0.2"));
		// An empty version sorts below any real one.
		assertTrue(GeneralUtil.compareVersion("", "1.0.2") < 0);

		// The More check reports this published version as current, so it shows a toast instead of
		// a dialog.
		server.publishVersion("1.0.2", false);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ViewGroup rows = more.findViewById(R.id.itemviewgroup);
		waitFor(() -> row(rows, "检查更新") != null, 5000);
		row(rows, "检查更新").performClick();
		waitFor(() -> "已是最新版本".equals(toastText()), 10000);

		// A base URL with "/gone" added makes the request fail; the finally block restores it even
		// if the wait times out, so later tests still reach the real server.
		String serverUrl = AppConfig.serverUrl;
		AppConfig.serverUrl = serverUrl + "/gone";
		try {
			row(rows, "检查更新").performClick();
			waitFor(() -> toastText() != null && toastText().startsWith("接口不存在"), 10000);
		} finally {
			AppConfig.serverUrl = serverUrl;
		}
		// Neither check from More opened the update dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Returns the first child whose text_tv equals the name, or null; children without a text_tv
	 * are skipped.
	 */
	static View row(ViewGroup rows, String name) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			View v = rows.getChildAt(i);
			TextView t = v.findViewById(R.id.text_tv);
			if (t != null && name.equals(t.getText().toString())) return v;
		}
		return null;
	}

	@Test
	public void pullReplySetsTheBadges() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn("13800000031", "pull31");
		// Binding a card gives the next pull reply a new card to report on the wallet row.
		ProtocolRequests.bindCard("002", "tester", "20000031", "", "13800000031", "", "", "", "");
		main.findViewById(R.id.usercenter_rb).performClick();
		ViewGroup items = main.findViewById(R.id.itemviewgroup);
		waitFor(() -> row(items, "我的钱包") != null, 5000);
		assertEquals(View.GONE, row(items, "我的钱包").findViewById(R.id.angleTv).getVisibility());
		// The refresh is started directly rather than waiting for a scheduled pull.
		PullManager.getInstance().refresh();
		// a new card on the wallet row; the new user's balance and coupon on the cards row
		waitFor(() -> row(items, "我的钱包").findViewById(R.id.angleTv).getVisibility() == View.VISIBLE, 5000);
		// the wallet row's badge reads its count, one new card (not the layout's placeholder)
		assertEquals("1", ((TextView) row(items, "我的钱包").findViewById(R.id.angleTv)).getText().toString());
		assertEquals(View.VISIBLE, row(items, "我的会员卡").findViewById(R.id.angleTv).getVisibility());
	}

	@Test
	public void platformFixYieldsItsCityOnceToEachListener() throws Exception {
		// The platform location is set to central Shanghai.
		setLocation(31.2304, 121.4737);
		Robolectric.buildActivity(MainActivity.class).setup();
		LocationManager locations = InnmallApp.getInstance().locationService;
		List<InnLocation> first = new ArrayList<>(), second = new ArrayList<>();
		// The listener is added before the request, so it receives the first fix.
		locations.addListener(first::add);
		locations.requestLocation();
		waitFor(() -> !first.isEmpty(), 20000);
		assertEquals("上海", first.get(0).getCity());
		assertTrue(first.get(0).getAddress().startsWith("上海市"));
		locations.addListener(second::add);
		locations.requestLocation();
		waitFor(() -> !second.isEmpty(), 20000);
		// The second request did not deliver a fix to the first listener again.
		assertEquals(1, first.size());
		assertEquals("上海", locations.getLastLocation().getCity());
	}

	@Test
	public void locationAcceptanceRules() {
		AmapLocationProvider provider = new AmapLocationProvider();
		// Each fix goes to the provider in turn: (0,0) and (-33.87, 151.21) leave no cached
		// location, (30.27, 120.16) is kept, and the later (39.9, -0.5) leaves 30.27 in place.
		provider.onLocationChanged(fix(0, 0));
		assertNull(provider.getCachedLocation());
		provider.onLocationChanged(fix(-33.87, 151.21));
		assertNull(provider.getCachedLocation());
		provider.onLocationChanged(fix(30.27, 120.16));
		assertEquals(30.27, provider.getCachedLocation().getLatitude(), 1e-9);
		provider.onLocationChanged(fix(39.9, -0.5));
		assertEquals(30.27, provider.getCachedLocation().getLatitude(), 1e-9);

		InnLocation weak = new InnLocation();
		// A latitude of 0.5 counts as invalid, and so does a null location.
		weak.setLatitude(0.5);
		weak.setLongitude(120);
		assertTrue(LocationUtils.isInvalid(weak));
		assertTrue(LocationUtils.isInvalid(null));
		// A trailing 市 is removed, a name without one is unchanged, and null gives an empty
		// string.
		assertEquals("杭州", LocationUtils.trimCityName("杭州市"));
		assertEquals("香港", LocationUtils.trimCityName("香港"));
		assertEquals("", LocationUtils.trimCityName(null));
	}

	static AMapLocation fix(double lat, double lng) {
		// The AMapLocation is built from a plain Location with the "network" provider, so it
		// carries only these coordinates.
		Location l = new Location("network");
		l.setLatitude(lat);
		l.setLongitude(lng);
		return new AMapLocation(l, null);
	}

	@Test
	public void failedOrderUploadReachesTheCrashLog() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Order order = new Order();
		order.setHid("H-crash");
		// The size is counted first, so the report at index before is the new one.
		int before = server.crashReports().size();
		TaskExecutor.execute(new UploadOrderLogTask(main, order, null));
		waitFor(() -> server.crashReports().size() > before, 10000);
		String report = server.crashReports().get(before);
		// The report names the null upload result and carries a stack trace.
		assertTrue(report.contains("uploadOrderResult == null"));
		assertTrue(report.contains("STACK_TRACE"));
	}

	@Test
	public void startAuthorisesDeviceOpensAnnouncementAndKeepsUuid() throws Exception {
		server.announceOnStart(true);
		// ANDROID_ID is set before start-up, which reads it during device sign-in.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "first-id");
		Robolectric.buildActivity(MainActivity.class).setup();
		// A token starting with "device" shows that the device sign-in reply has been stored.
		waitFor(() -> AppConfig.token != null && AppConfig.token.startsWith("device"), 5000);
		Application app = RuntimeEnvironment.getApplication();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The announcement opens WebViewActivity at the server's /wap/campaign page.
		assertEquals(server.baseUrl() + "/wap/campaign", page.getStringExtra("url"));
		String uuid = AppConfig.uuid;
		assertFalse(uuid.isEmpty());

		// the next start of the process, on a device whose id changed meanwhile, keeps the uuid
		AppConfig.dataInitialized = false;
		// The second start sees a different ANDROID_ID but must keep the uuid already stored.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second-id");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(uuid, AppConfig.uuid);
	}
}
