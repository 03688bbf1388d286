/*
 * Robolectric tests that drive the hotel detail screen and its follow-on screens through the app's
 * activities, DAO, protocol requests and background task, then check view texts, started intents,
 * dialogs, cache rows and the server's state. The helpers `open`, `text`, `rowText`, `stayAverage`
 * and `installMapApp` carry the shared steps: `open` builds the detail as a results row would and
 * waits for its score, and `stayAverage` recomputes the price a room row should show. Every test
 * runs with the device placed in Beijing by the `@Before` method, and all of them use the same
 * one-night stay held in `IN` and `OUT`.
 */
package com.selvavik.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.AppInitializer;
import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.task.HotelDetailTask;
import com.selvavik.hotel.task.RoomGroupEvent;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.HotelDetailActivity;
import com.selvavik.hotel.view.HotelPhotoActivity;
import com.selvavik.hotel.view.HotelRouteActivity;
import com.selvavik.hotel.view.HotelSearchActivity;
import com.selvavik.hotel.view.PhoneLoginCommitActivity;
import com.selvavik.hotel.view.StreetViewActivity;
import com.selvavik.hotel.view.WebViewActivity;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hotel detail: info, rooms for the dates, favourites, photos, route and street view, and their rules. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one graphics mode for the class: a second sandbox could not load the key library
public class HotelDetailTest extends AppTestBase {
	/**
	 * The check-in date as the app's `DateUtil` formats it, and the day after. Both are fixed when
	 * the class loads, so every test and helper asks for the same one-night stay.
	 */
	static final String IN = DateUtil.formatBusinessDate("yyyy-MM-dd");
	static final String OUT = DateUtil.getNextDay(IN);

	@Before
	public void deviceInBeijing() {
		// Runs before each test, so every detail screen and route is opened with the device at
		// this latitude and longitude.
		setLocation(39.9139, 116.4107);
	}

	/** Opens a hotel the way a results row does (HotelDetailActivity.startFromSearch: the row's hotel, in, out, from 1). */
	static HotelDetailActivity open(String hid, String name) throws Exception {
		Hotel hotel = new Hotel();
		hotel.setHid(hid);
		hotel.setName(name);
		// Takes the first three characters of the id: "002201" gives "002". An id shorter than
		// three characters throws `StringIndexOutOfBoundsException`.
		hotel.setBrand(hid.substring(0, 3)); // a row's hotel carries its brand ("hp")
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("hotel", hotel)
				.putExtra("in", IN).putExtra("out", OUT).putExtra("from", 1);
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
		// A non-empty score is taken as the sign that the detail request has answered. The wait
		// allows up to ten seconds.
		waitFor(() -> text(detail, R.id.score_tv).length() > 0, 10000);
		return detail;
	}

	/** The server's average night price of a stay: Friday and Saturday nights cost 15% more. */
	static long stayAverage(int price, String in, String out) {
		// The sum is a long, so a long stay at a high price cannot overflow an int.
		long sum = 0;
		LocalDate night = LocalDate.parse(in);
		for (; night.isBefore(LocalDate.parse(out)); night = night.plusDays(1)) {
			// Friday and Saturday nights are rounded on their own before they are added. At 229 a
			// Friday night costs `Math.round(263.35)` = 263.
			sum += night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY ? Math.round(price * 1.15) : price;
		}
		// When the loop ends, `night` equals `out`, so the divisor is the number of nights. The
		// division is integral, so it truncates: a Thursday and a Friday at 229 give (229 + 263) /
		// 2 = 246. A stay with no nights divides by zero and throws `ArithmeticException`.
		return sum / (night.toEpochDay() - LocalDate.parse(in).toEpochDay());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int row, int id) {
		// With a null `convertView` the adapter inflates a fresh row, so the text read does not
		// depend on which rows are on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void openHotelShowsInfoAndRoomsForTheDatesThenActions() throws Exception {
		// From a results row: the detail opens for the hotel and the search's dates.
		HotelSearchActivity results = HotelSearchTest.searchBeijing();
		ListView list = (ListView) HotelSearchTest.listFragment(results).getView().findViewById(R.id.listview);
		// A linear search for the hotel's row. If "002201" is not listed, the index runs past the
		// adapter's end and `getItem` throws.
		int row = 0;
		while (!"002201".equals(((Hotel) list.getAdapter().getItem(row)).getHid())) row++;
		list.performItemClick(null, row, 0);
		HotelDetailActivity detail = (HotelDetailActivity) followStartedActivity();
		waitFor(() -> text(detail, R.id.score_tv).length() > 0, 10000);
		assertEquals("城市便捷酒店(北京西单店)", text(detail, R.id.hotelname_tv));
		assertEquals("4.3", text(detail, R.id.score_tv));
		assertEquals("北京市西城区西单北大街120号", text(detail, R.id.address_tv));
		assertEquals("010-66020002", text(detail, R.id.tel_btn));
		assertEquals("3张", text(detail, R.id.hotelimg_tip));
		// Rooms for the dates (type 2), the fast list: one row a room type with its price, and cached.
		ListView rooms = (ListView) detail.findViewById(R.id.fastRoomlistview);
		waitFor(() -> rooms.getVisibility() == View.VISIBLE, 10000);
		// Footer rows are not room types, so they are subtracted before the count is compared.
		assertEquals(3, rooms.getAdapter().getCount() - rooms.getFooterViewsCount());
		assertEquals("标准大床房", rowText(rooms, 0, R.id.roomname_tv));
		assertEquals("￥" + stayAverage(229, IN, OUT), rowText(rooms, 0, R.id.price_tv));
		// Once the rooms are shown, they are also in the room cache under this hotel and these
		// dates.
		assertNotNull(HotelDetailDao.getRoomGroup("002201", IN, OUT));

		// One more night: the bar shows two nights and the rooms come again for the new dates.
		View nights = detail.findViewById(R.id.days_touch_view);
		// Down and up share one timestamp and are sent straight to the bar. They land two pixels
		// from its right edge, on the half that adds a night.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			nights.dispatchTouchEvent(MotionEvent.obtain(t, t, action, nights.getWidth() - 2, 2, 0)); // its right half
		}
		assertEquals("住2天", text(detail, R.id.days_tv));
		String out2 = DateUtil.getNextDay(OUT);
		// This waits for the first row's price to reach the two-night average, including the "均价"
		// suffix, rather than asserting at once, because the rooms are fetched again in the
		// background.
		waitFor(() -> ("￥" + stayAverage(229, IN, out2) + "均价").equals(rowText(rooms, 0, R.id.price_tv)), 10000);
		assertNotNull(HotelDetailDao.getRoomGroup("002201", IN, out2));

		// A room opens its dialog.
		rooms.performItemClick(null, 0, 0);
		// The room tap is expected to have opened a dialog, found as the newest one Robolectric
		// recorded.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("标准大床房", ((TextView) dialog.findViewById(R.id.roomname_tv)).getText().toString());
		dialog.dismiss();

		// Share, phone and the score page.
		detail.findViewById(R.id.share_btn).performClick();
		// The share button must open a dialog of its own, not leave the room dialog as the newest
		// one.
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.tel_btn).performClick();
		// `getNextStartedActivity` removes the intent from the application's queue, so the next
		// read sees the score page's intent.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-66020002", dial.getDataString());
		detail.findViewById(R.id.rate_view).performClick();
		Intent score = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), score.getComponent().getClassName());
		assertTrue(String.valueOf(score.getExtras()).contains("/wap/comments?hid=002201"));
	}

	/** A cache read that the database refuses (no hotel id, no dates) answers "not cached" instead of failing. */
	@Test
	public void cacheReadsThatTheDatabaseRefusesAnswerNotCached() {
		// The DAO returns null for a missing id or missing dates instead of throwing.
		assertNull(HotelDetailDao.getHotelDetail(null));
		assertNull(HotelDetailDao.getRoomGroup("002201", null, null));
	}

	@Test
	public void starHotelShowsStarRoomsUnderCorpHeader() throws Exception {
		HotelDetailActivity detail = open("020401", "华庭国际大酒店(北京国贸)");
		ExpandableListView rooms = (ExpandableListView) detail.findViewById(R.id.starRoomlistview);
		waitFor(() -> rooms.getVisibility() == View.VISIBLE, 10000);
		// A star hotel uses the expandable list, and the fast list stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.fastRoomlistview).getVisibility());
		assertEquals(3, rooms.getExpandableListAdapter().getGroupCount());
		View group = rooms.getExpandableListAdapter().getGroupView(0, false, null, rooms);
		assertEquals("标准大床房", ((TextView) group.findViewById(R.id.roomname_tv)).getText().toString());
		assertTrue(((TextView) group.findViewById(R.id.price_tv)).getText().toString().matches("￥\\d+"));
		// The "协议公司" header opens the brand's protocol companies (/highlevel/v1/corplist).
		View header = detail.findViewById(R.id.headerCompanyview);
		// A tag on the header is taken as the sign that the company list has loaded. Clicking
		// before then would have nothing to show.
		waitFor(() -> header.getTag() != null, 10000);
		header.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.viewcontainer).isShown());
	}

	@Test
	public void chainHotelRoomsComeFromTheLiveGrab() throws Exception {
		HotelDetailActivity detail = open("001101", "悦途酒店(北京王府井店)");
		// The server asks for a grab; the web-session engine checks the chain site, then the rooms come again.
		waitFor(() -> "已为您呈上实时精准报价".equals(text(detail, R.id.roomloadingTv)), 15000);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fastRoomlistview).getVisibility());
	}

	@Test
	public void favouriteAddThenRemoveFromDetail() throws Exception {
		signIn("13900000071", "secret71");
		HotelDetailActivity detail = open("003301", "青松快捷酒店(北京三里屯店)");
		TextView fav = (TextView) detail.findViewById(R.id.fav_btn);
		assertEquals("收藏", fav.getText().toString());
		// The label changes as soon as it is clicked. The server catches up later, which is why it
		// is polled afterwards.
		fav.performClick();
		assertEquals("已收藏", fav.getText().toString());
		waitFor(() -> isFavouriteAtServer("003301"), 10000);
		fav.performClick();
		assertEquals("收藏", fav.getText().toString());
		// Polls the server again, because removal is also sent in the background.
		waitFor(() -> !isFavouriteAtServer("003301"), 10000);
	}

	@Test
	public void favouriteWhenLoggedOutAsksForLoginFirst() throws Exception {
		String phone = "13900000072", password = "secret72";
		signIn(phone, password);
		// The test user exists at the server, but the device holds no login, so the favourite
		// click must ask for a login.
		UserPrefs.clearLoginData(RuntimeEnvironment.getApplication()); // logged out again, as the app's logout does
		HotelDetailActivity detail = open("001102", "悦途酒店(上海人民广场店)");
		// Waits for the token so the click is judged as logged out, not as a screen that is still
		// starting.
		waitFor(() -> !TextUtils.isEmpty(AppConfig.token), 10000); // the start's device sign-in is done
		detail.findViewById(R.id.fav_btn).performClick();
		assertEquals("请先登录~", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
		Activity login = followStartedActivity();
		assertTrue(login instanceof PhoneLoginCommitActivity);
		((TextView) login.findViewById(R.id.username_tv)).setText(phone);
		((TextView) login.findViewById(R.id.password_tv)).setText(password);
		login.findViewById(R.id.login_tv).performClick();
		// No second tap follows the login: the label and the server both show the favourite as the
		// result of the earlier click.
		waitFor(() -> "已收藏".equals(text(detail, R.id.fav_btn)) && isFavouriteAtServer("001102"), 10000);
	}

	boolean isFavouriteAtServer(String hid) {
		// Asks the server for the hotel's detail on the class's dates. The result is read only for
		// its favourite flag, which equals 1 when the hotel is saved.
		HotelDetailResult r = ProtocolRequests.getHotelDetail(hid, IN, OUT, "1", "f", "", null, null);
		return r.getDetail().getIsFavorite() == 1;
	}

	@Test
	public void photosAreGroupedByType() throws Exception {
		HotelDetailActivity detail = open("002201", "城市便捷酒店(北京西单店)");
		ViewPager pager = (ViewPager) detail.findViewById(R.id.hotelimgview);
		// Clicking the first page of the photo pager is expected to open the photo screen.
		pager.getChildAt(0).performClick();
		Activity photos = followStartedActivity();
		assertTrue(photos instanceof HotelPhotoActivity);
		ExpandableListView list = (ExpandableListView) photos.findViewById(R.id.photo_page);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		StringBuilder types = new StringBuilder();
		for (int g = 0; g < 3; g++) {
			// Each group must be expanded from the start, and each holds one photo.
			assertTrue(list.isGroupExpanded(g));
			types.append(((TextView) list.getExpandableListAdapter().getGroupView(g, true, null, list)).getText()).append(' ');
			assertEquals(1, list.getExpandableListAdapter().getChildrenCount(g));
		}
		assertEquals("外观 大堂 客房 ", types.toString());
		assertTrue(drawnContrast(list.getChildAt(0)) >= 3); // the first group's title shows on the page
	}

	@Test
	public void routeShowsTheHotelAndOffersNavigationAndStreetView() throws Exception {
		HotelDetailActivity detail = open("002201", "城市便捷酒店(北京西单店)");
		detail.findViewById(R.id.address_tv).performClick();
		Activity route = followStartedActivity();
		assertTrue(route instanceof HotelRouteActivity);
		assertEquals("酒店地址：北京市西城区西单北大街120号", text(route, R.id.address_tv));
		// A map app that handles geo: links is installed; "导航" lists it after the street view row.
		installMapApp();
		route.findViewById(R.id.right_tv).performClick();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		// There are two rows: the street view row first, then the map app.
		assertEquals(2, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(0);
		Activity street = followStartedActivity();
		assertTrue(street instanceof StreetViewActivity);
		runFor(200);
		ViewGroup layout = (ViewGroup) street.findViewById(R.id.layout);
		assertEquals(1, layout.getChildCount());
		// The street view screen adds one `TextView`, whose text starts with "街景 ".
		assertTrue(((TextView) layout.getChildAt(0)).getText().toString().startsWith("街景 "));
	}

	@Test
	public void routeOffersNavigationOnAPhoneThatWritesDecimalCommas() throws Exception {
		java.util.Locale phone = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY); // numbers are written 39,9087 there
		try {
			HotelDetailActivity detail = open("002201", "城市便捷酒店(北京西单店)");
			detail.findViewById(R.id.address_tv).performClick();
			Activity route = followStartedActivity();
			installMapApp();
			route.findViewById(R.id.right_tv).performClick();
			Dialog chooser = ShadowDialog.getLatestDialog();
			assertTrue(chooser instanceof AlertDialog && chooser.isShowing());
			// Under a comma locale, the chooser is still built with both rows. This shows the geo
			// link is still resolved.
			assertEquals(2, ((AlertDialog) chooser).getListView().getAdapter().getCount());
		} finally {
			// Restores the JVM-wide default locale even when an assertion fails, so later tests
			// are not run under German number formatting.
			java.util.Locale.setDefault(phone);
		}
	}

	/** A map app that handles the hotel's geo: link is installed. */
	static void installMapApp() {
		// A package manager entry for a map app. Both `activityInfo` and its `applicationInfo`
		// carry the package name.
		ResolveInfo amap = new ResolveInfo();
		amap.activityInfo = new ActivityInfo();
		amap.activityInfo.packageName = "com.autonavi.minimap";
		amap.activityInfo.name = "com.autonavi.map.activity.NewMapActivity";
		amap.activityInfo.applicationInfo = new ApplicationInfo();
		amap.activityInfo.applicationInfo.packageName = "com.autonavi.minimap";
		// Registered only for this geo intent, so the route screen finds the app only when it
		// builds the same link for the hotel.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9087,116.3741,城市便捷酒店(北京西单店)?z=15")), amap);
	}

	/** Collects the room lists the detail task posts, as the detail screen receives them. */
	public static class RoomEvents {
		/**
		 * Written by whichever thread posts the event and read by the test thread while it waits,
		 * hence the copy-on-write list.
		 */
		public final List<RoomGroupEvent> got = new CopyOnWriteArrayList<>();

		/**
		 * Greenrobot's `EventBus` finds subscriber methods by the name `onEvent` and the event
		 * type. The method runs on the posting thread.
		 */
		public void onEvent(RoomGroupEvent ev) {
			got.add(ev);
		}
	}

	/** Cached rooms for the dates are shown at once while younger than two hours; older ones only after the server. */
	@Test
	public void roomCacheIsShownFirstForTwoHours() throws Exception {
		// Sets up the app's data with a plain activity before the task is run outside any screen.
		AppInitializer.initData(Robolectric.buildActivity(Activity.class).setup().get());
		// Two rounds: a cache one hour old must be shown first, and one three hours old must not.
		for (int hoursOld : new int[] { 1, 3 }) {
			// The second round reuses the row the first round saved. Only the very first round
			// fetches from the server.
			HotelDetailResult.RoomGroup cached = HotelDetailDao.getRoomGroup("003303", IN, OUT);
			if (cached == null) {
				cached = ProtocolRequests.getHotelDetail("003303", IN, OUT, "2", "f", "", null, null).getRoomGroup();
			}
			// Marks the cached copy, so that an event carrying "cached" is known to come from the
			// cache and not the server.
			cached.setMpd("cached");
			// Backdates the cache by `hoursOld` hours, in the format the DAO stores.
			cached.setRoomStatusChangeTime(DateUtil.formatDate(new Date(System.currentTimeMillis() - hoursOld * 3600000L), "yyyy-MM-dd HH:mm:ss"));
			HotelDetailDao.saveRoomGroup("003303", cached);
			RoomEvents events = new RoomEvents();
			EventBus.getDefault().register(events);
			HotelDetailTask task = new HotelDetailTask(RuntimeEnvironment.getApplication(), "", "003303", IN,
					OUT, "2", "", false);
			task.setShowDialog(false);
			TaskExecutor.execute(task);
			// A young cache gives two events, the cache and then the server. An old one gives only
			// the server's event. The wait also requires the task's status to reach 2.
			waitFor(() -> events.got.size() == (hoursOld < 2 ? 2 : 1) && task.getStatus() == 2, 10000);
			// Unregistered each round, so the next round's collector is the only one receiving
			// events.
			EventBus.getDefault().unregister(events);
			// The first event comes from the cache exactly when the cache is younger than two
			// hours.
			assertEquals(hoursOld < 2, "cached".equals(events.got.get(0).roomGroup.getMpd()));
			assertTrue(!"cached".equals(events.got.get(events.got.size() - 1).roomGroup.getMpd()));
		}
	}

	/** Past fifty cached room lists the forty oldest are dropped, and saving goes on working. */
	@Test
	public void roomCacheDropsTheOldestPastFifty() {
		// Starts from an empty table, so the row count below reflects only these saves.
		HotelDetailDao.clearRoomGroups();
		for (int day = 1; day <= 51; day++) {
			HotelDetailResult.RoomGroup group = new HotelDetailResult.RoomGroup();
			// Check-in days cycle through 1 to 28: day 40 gives 40 % 28 + 1 = 13, day 41 gives 14,
			// and day 51 gives 24. Each save has its own hotel id, from "1" to "51".
			group.setCheckIn(String.format("2030-01-%02d", day % 28 + 1));
			group.setCheckOut("2030-02-01");
			group.setRoomStatusChangeTime("2030-01-01 10:00:00");
			HotelDetailDao.saveRoomGroup(String.valueOf(day), group);
		}
		// 51 saves pass fifty once, and 40 rows are dropped, leaving 11. These are hotels 41 to
		// 51.
		assertEquals(11, HotelCacheDatabase.getInstance(RuntimeEnvironment.getApplication()).countRows("hotelrooms"));
		// Hotel 40 is the newest row dropped, and hotel 41 is the oldest row kept.
		assertNull(HotelDetailDao.getRoomGroup("40", "2030-01-13", "2030-02-01"));
		assertNotNull(HotelDetailDao.getRoomGroup("41", "2030-01-14", "2030-02-01"));
		assertNotNull(HotelDetailDao.getRoomGroup("51", "2030-01-24", "2030-02-01"));
	}

	/** The status a hotel takes from its room list: bookable with a price, or full (满房) at a zero or missing price. */
	@Test
	public void roomGroupStatusRule() {
		// Each case lists the room list's status, its price text, the hotel status expected, and
		// the price text expected. For example, status 1 with "￥0起" gives 0 and "满房".
		String[][] cases = { { "1", "￥199起", "1", "￥199起" }, { "1", "￥0起", "0", "满房" }, { "1", "", "0", "满房" }, { "0", "￥88", "0", "￥88" } };
		for (String[] c : cases) {
			Hotel withRooms = new Hotel();
			withRooms.setRoomGroup(new HotelDetailResult.RoomGroup());
			withRooms.getRoomGroup().setStatus(Integer.parseInt(c[0]));
			withRooms.getRoomGroup().setMpd(c[1]);
			Hotel listed = new Hotel();
			// Starts at -1, so the assertion shows that the method set a status.
			listed.setStatus(-1);
			HotelListUtils.applyRoomGroupStatus(listed, withRooms);
			// The price text serves as the assertion message, naming the failing case.
			assertEquals(c[1], Integer.parseInt(c[2]), listed.getStatus());
			assertEquals(c[1], c[3], listed.getMinPriceDesc());
		}
	}
}
