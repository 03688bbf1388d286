/*
 * Drives the app's launch path with Robolectric against the stub server: SplashActivity, then the
 * screen it starts, whose login_tv click opens MainActivity. It then checks the home tab's form,
 * carousel, introduction page, Search and the tab shell. NewProcess.begin runs before each test to
 * reset the static start-up state. settle lets pending work finish after each test. openMain makes
 * sure a location fix exists and the notices have loaded before returning, so tests start from a
 * filled form.
 */
package com.selvavik.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.view.HotelSearchActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.SplashActivity;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.MViewPager;
import com.yibai.hotel.view.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab: the start loads cities and notices, the form's carousel and introduction page, Search, the tab shell. */
public class HomeFormTest extends AppTestBase {

	/** Each test is a new process for the app: its once-per-process start-up runs again. */
	@Before
	public void newProcess() throws Exception {
		NewProcess.begin();
	}

	/** Lets what the test set going (a location fix on its way) reach its end, as the running app would. */
	@After
	public void settle() throws Exception {
		runFor(600);
	}

	/** The start, on a device whose position is known by the time the main screen opens. */
	static MainActivity openMain() throws Exception {
		setLocation(39.9139, 116.4107);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		// Asking for a fix and waiting for it here means the form already has a position when
		// MainActivity opens; the city-list test skips this step.
		InnmallApp.getInstance().locationService.requestLocation();
		waitFor(() -> InnmallApp.getInstance().locationService.getLastLocation() != null, 10000);
		// followStartedActivity builds the screen the splash asked for; clicking login_tv on it
		// starts MainActivity.
		followStartedActivity().findViewById(R.id.login_tv).performClick();
		MainActivity main = (MainActivity) followStartedActivity();
		// Indicators appear only after the notices arrive, so a non-zero count marks the form as
		// loaded.
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_indicatorGroup)).getChildCount() > 0, 10000);
		return main;
	}

	/** The app's toasts carry their text in their own view. */
	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void startLoadsCityListAndHomeNotices() throws Exception {
		setLocation(39.9139, 116.4107);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		Activity welcome = followStartedActivity();
		welcome.findViewById(R.id.login_tv).performClick();
		Activity main = followStartedActivity();
		// The city list fills in asynchronously, so the test waits until a pinyin search finds
		// something.
		waitFor(() -> !CityDbUtils.searchCitiesByPinyin(main, "shanghai").isEmpty(), 10000);
		assertEquals("上海", CityDbUtils.searchCitiesByPinyin(main, "shanghai").get(0).cityName);
		// the form asked before the first fix: the notices for everywhere
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_indicatorGroup)).getChildCount() == 1, 10000);
		assertEquals(1, ((MViewPager) main.findViewById(R.id.slogonview)).getAdapter().getCount());
	}

	@Test
	public void homeFormRotatesNoticesShowsIntroductionAndSearches() throws Exception {
		MainActivity main = openMain();
		assertEquals("我附近的酒店", ((TextView) main.findViewById(R.id.city_tv)).getText().toString());
		MViewPager notices = (MViewPager) main.findViewById(R.id.slogonview);
		// With a fix there are two notices, each with its own indicator.
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_indicatorGroup)).getChildCount());
		assertEquals(0, notices.getCurrentItem());
		// Advancing the main looper by 5 seconds rotates the carousel from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, notices.getCurrentItem());

		// page 2: the introduction pictures from the server; the main toolbar slides away
		ViewGroup form = (ViewGroup) main.findViewById(R.id.search_btn).getParent();
		ViewGroup pager = (ViewGroup) form.getParent();
		form.getChildAt(form.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A scroll of -200 means the toolbar has slid out of view.
		assertEquals(-200, main.findViewById(R.id.toolbar).getScrollY());
		ViewGroup intro = (ViewGroup) pager.getChildAt(1);
		// The introduction pictures load from the server, and the first one gets id 1 once it is
		// added.
		waitFor(() -> intro.findViewById(1) != null, 5000);
		intro.findViewById(1).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The campaign address is built from the stub server's base URL.
		assertEquals(server.baseUrl() + "/wap/campaign", web.getStringExtra("url"));
		// The intro's first child leads back, and the toolbar scroll returns to 0.
		intro.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, main.findViewById(R.id.toolbar).getScrollY());

		View search = main.findViewById(R.id.search_btn);
		search.performClick();
		Intent results = shadowOf(main).getNextStartedActivity();
		assertEquals(HotelSearchActivity.class.getName(), results.getComponent().getClassName());
		HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) results.getSerializableExtra("mSearchOption");
		// The search option carries the location type the form set from the fix, plus a check-in
		// date.
		assertEquals(1, option.loc.getType());
		assertNotNull(option.in);
	}

	@Test
	public void mainTabsSwitchAndBackTwiceExits() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.usercenter_rb).performClick();
		// The user-centre tab shows fragmentgp3 and hides the search tab's fragmentgp1.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentgp3).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.fragmentgp1).getVisibility());
		main.findViewById(R.id.search_rb).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentgp1).getVisibility());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1).isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp3).isVisible());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast and leaves the screen open; the second one
		// finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", toastText());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
