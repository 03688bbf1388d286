package com.selvavik.hotel.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.HotelCacheDatabase;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.FunnelForm;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Hotels;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.view.CalendarDialogActivity;
import com.selvavik.hotel.view.HotelSearchActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.CalendarListView.CalendarMonthView;
import com.yibai.hotel.view.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Hotel results (list and map), the sort popup and the filter sheet, and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one graphics mode for the class: a second sandbox could not load the key library
public class HotelSearchTest extends AppTestBase {
	static final double CENTRE_LAT = 39.9042, CENTRE_LNG = 116.4074; // Beijing centre (seed city)

	@Before
	public void clockShowsToday() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the calendar reads the framework's clock
	}

	/** Opens the results the way the home search does: a city location, its dates, scene "default", from the city. */
	static HotelSearchActivity searchBeijing() throws Exception {
		setLocation(39.9139, 116.4107);
		HotelSearchActivity.SearchOption so = new HotelSearchActivity.SearchOption();
		so.in = DateUtil.formatBusinessDate("yyyy-MM-dd");
		so.out = DateUtil.getNextDay(so.in);
		so.loc = new InnLocation();
		so.loc.setLatitude(CENTRE_LAT);
		so.loc.setLongitude(CENTRE_LNG);
		so.loc.setCity("北京");
		so.loc.setType(InnLocation.type_city);
		so.scene = "default";
		so.from = HotelSearchActivity.SearchOption.FROM_CITY;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelSearchActivity.class).putExtra("mSearchOption", so);
		HotelSearchActivity activity = Robolectric.buildActivity(HotelSearchActivity.class, intent).setup().get();
		ListView list = (ListView) listFragment(activity).getView().findViewById(R.id.listview);
		waitFor(() -> hotels(list).size() > 0 && header(activity).contains("「"), 10000);
		return activity;
	}

	static Fragment listFragment(HotelSearchActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.listview_fm);
	}

	static Fragment mapFragment(HotelSearchActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.mapview_fm);
	}

	static String header(HotelSearchActivity a) {
		return ((TextView) listFragment(a).getView().findViewById(R.id.tv_list_tile)).getText().toString();
	}

	static List<Hotel> hotels(ListView list) {
		List<Hotel> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Hotel) out.add((Hotel) o);
		}
		return out;
	}

	/** The text a list row shows in the given view. */
	static String rowText(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The hotel markers the map fragment put on the AMap (the SDK keeps them; it draws nothing here). */
	@SuppressWarnings("unchecked")
	static List<Marker> markers(HotelSearchActivity a) throws Exception {
		return (List<Marker>) field(field(mapFragment(a), "markerManager"), "clusterMarkers");
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static int price(Hotel h) {
		return Integer.parseInt(h.getMinPrice());
	}

	@Test
	public void searchNearCityCentreListsHotelsByDistanceSortsAndSwitchesToMap() throws Exception {
		HotelSearchActivity activity = searchBeijing();
		ListView list = (ListView) listFragment(activity).getView().findViewById(R.id.listview);
		List<Hotel> shown = hotels(list);
		// The city's four hotels, nearest first, each row with its distance from the searched point.
		assertEquals(4, shown.size());
		for (int i = 0; i < shown.size(); i++) {
			assertTrue(rowText(list, i, R.id.dis_tv).endsWith(" km"));
			if (i > 0) assertTrue(shown.get(i - 1).getDistance() <= shown.get(i).getDistance());
		}
		// The header names the place (reverse geocoding through the map web service) and the count.
		assertTrue(header(activity), header(activity).matches("「.+」附近找到 4 家酒店") && !header(activity).contains("附近」"));
		// The result is kept in the hotels/radius cache for the point and the check-in date.
		Hotels cached = HotelCacheDatabase.getInstance(InnmallApp.getInstance()).getHotelsByLocation(CENTRE_LAT, CENTRE_LNG,
				DateUtil.formatBusinessDate("yyyy-MM-dd"));
		assertEquals(4, cached.getHotels().size());

		// Sort popup: "价格由低到高" orders the rows by price.
		listFragment(activity).getView().findViewById(R.id.sort_tv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		AdapterView<?> options = (AdapterView<?>) popup.getContentView();
		int pick = Arrays.asList("", "距离由近到远", "价格由低到高", "价格由高到低", "评分由高到低").indexOf("价格由低到高");
		assertEquals("价格由低到高", options.getAdapter().getItem(pick));
		options.performItemClick(null, pick, 0);
		assertTrue(!popup.isShowing());
		shown = hotels(list);
		for (int i = 1; i < shown.size(); i++) assertTrue(price(shown.get(i - 1)) <= price(shown.get(i)));
		assertEquals(shown.get(0).getMinPriceDesc(), rowText(list, 0, R.id.price_tv));

		// List/map switch: the map tab shows the map fragment with one marker per hotel, at its position.
		activity.findViewById(R.id.map_btn).performClick();
		runFor(300);
		assertTrue(listFragment(activity).isHidden());
		assertTrue(!mapFragment(activity).isHidden());
		waitFor(() -> markers(activity).size() == 4, 5000);
		for (Marker m : markers(activity)) {
			Hotel h = (Hotel) m.getObject();
			assertEquals(h.getLat(), m.getPosition().latitude, 1e-6);
			assertEquals(h.getLnt(), m.getPosition().longitude, 1e-6);
		}
		activity.findViewById(R.id.list_btn).performClick();
		runFor(300);
		assertTrue(!listFragment(activity).isHidden());
		assertTrue(mapFragment(activity).isHidden());
	}

	@Test
	public void filterByBrandShowsLiveCountAndAppliesToListAndMap() throws Exception {
		HotelSearchActivity activity = searchBeijing();
		ListView list = (ListView) listFragment(activity).getView().findViewById(R.id.listview);
		listFragment(activity).getView().findViewById(R.id.funnel_tv).performClick();
		Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
		Activity funnel = followStartedActivity();
		TextView count = (TextView) funnel.findViewById(R.id.tv_list_tile);
		AdapterView<?> titles = (AdapterView<?>) funnel.findViewById(R.id.funnel_title_grid);
		waitFor(() -> titles.getAdapter() != null, 5000);
		assertEquals("筛选出 4 家", count.getText().toString());
		assertEquals(funnel.getWindow().getDecorView().getWidth(), titles.getWidth()); // the titles run across the sheet

		// The brand condition from /hotel/union/screening, then one brand of it.
		int brandPos = -1;
		for (int i = 0; i < titles.getAdapter().getCount(); i++) {
			if (((FunnelForm.Condition) titles.getAdapter().getItem(i)).getType() == FunnelForm.BRAND) brandPos = i;
		}
		titles.performItemClick(null, brandPos, 0);
		AdapterView<?> items = (AdapterView<?>) funnel.findViewById(R.id.funnel_list);
		int brandItem = -1;
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if ("002".equals(((FunnelForm.FunnelItem) items.getAdapter().getItem(i)).getKey())) brandItem = i;
		}
		items.performItemClick(null, brandItem, 0);
		assertEquals("筛选出 1 家", count.getText().toString());
		// Reset clears the choice, then the brand is picked again and applied.
		funnel.findViewById(R.id.inn_text_cancel).performClick();
		assertEquals("筛选出 4 家", count.getText().toString());
		items.performItemClick(null, brandItem, 0);
		assertEquals("筛选出 1 家", count.getText().toString());
		funnel.findViewById(R.id.inn_text_done).performClick();
		assertTrue(funnel.isFinishing());
		shadowOf(activity).receiveResult(asked, shadowOf(funnel).getResultCode(), shadowOf(funnel).getResultIntent());

		waitFor(() -> hotels(list).size() == 1, 5000);
		assertEquals("002", hotels(list).get(0).getBrand());
		assertTrue(header(activity).endsWith("附近找到 1 家酒店"));
		assertEquals(View.VISIBLE, listFragment(activity).getView().findViewById(R.id.funnelnum_round_img).getVisibility());
		assertEquals(1, markers(activity).size());
		assertEquals("002", ((Hotel) markers(activity).get(0).getObject()).getBrand());
	}

	/** On a 320dp screen each filter title, the longest ("支付方式") too, stays on one line of its column. */
	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void filterTitlesFitTheirColumnsOnANarrowScreen() throws Exception {
		listFragment(searchBeijing()).getView().findViewById(R.id.funnel_tv).performClick();
		AdapterView<?> titles = (AdapterView<?>) followStartedActivity().findViewById(R.id.funnel_title_grid);
		waitFor(() -> titles.getAdapter() != null, 5000);
		runFor(100);
		assertEquals(5, titles.getChildCount());
		for (int i = 0; i < titles.getChildCount(); i++) {
			assertEquals(1, ((TextView) titles.getChildAt(i).findViewById(R.id.title_tv)).getLineCount());
		}
	}

	@Test
	public void mapLocateButtonSearchesAroundTheDeviceWithOwnMarker() throws Exception {
		HotelSearchActivity activity = searchBeijing();
		activity.findViewById(R.id.map_btn).performClick();
		runFor(300);
		mapFragment(activity).getView().findViewById(R.id.location_tv).performClick();
		Object manager = field(mapFragment(activity), "markerManager");
		waitFor(() -> field(manager, "locationMarker") != null, 10000);
		// The own-location marker sits on the device's fix, and the results are now around the device.
		Marker me = (Marker) field(manager, "locationMarker");
		assertEquals(39.9139, me.getPosition().latitude, 1e-6);
		assertEquals(116.4107, me.getPosition().longitude, 1e-6);
		ListView list = (ListView) listFragment(activity).getView().findViewById(R.id.listview);
		waitFor(() -> hotels(list).size() == 4 && hotels(list).get(0).getDistance() < 1, 10000);
		assertEquals("001101", hotels(list).get(0).getHid()); // the hotel at the device's own position
		assertEquals(4, markers(activity).size());
	}

	@Test
	public void mapDateBarCalendarSearchesTheChosenStay() throws Exception {
		HotelSearchActivity activity = searchBeijing();
		activity.findViewById(R.id.map_btn).performClick();
		runFor(300);
		mapFragment(activity).getView().findViewById(R.id.seldateline).performClick();
		Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
		Activity calendar = followStartedActivity();
		assertTrue(calendar instanceof CalendarDialogActivity);
		runFor(300);
		Calendar in = Calendar.getInstance(), out = Calendar.getInstance();
		in.add(Calendar.DATE, 1);
		out.add(Calendar.DATE, 3);
		ListView picker = (ListView) calendar.findViewById(R.id.daypicker);
		tapDay(picker, in);
		tapDay(picker, out);
		assertTrue(calendar.isFinishing());
		shadowOf(activity).receiveResult(asked, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		String inText = DateUtil.formatDate(in.getTime(), "yyyy-MM-dd"), outText = DateUtil.formatDate(out.getTime(), "yyyy-MM-dd");
		HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) field(activity, "searchOption");
		assertEquals(inText, option.in);
		assertEquals(outText, option.out);
		// A new search runs around the map centre for that stay.
		waitFor(() -> HotelCacheDatabase.getInstance(InnmallApp.getInstance()).getHotelsByLocation(option.loc.getLatitude(),
				option.loc.getLongitude(), inText) != null, 10000);
	}

	/** Taps a day cell of the calendar's month list as a finger would. */
	static void tapDay(ListView months, Calendar day) throws Exception {
		for (int i = 0; i < months.getAdapter().getCount(); i++) {
			months.setSelection(i);
			runFor(0);
			View month = months.getChildAt(0);
			if (!(month instanceof CalendarMonthView) || (int) field(month, "year") != day.get(Calendar.YEAR)
					|| (int) field(month, "month") != day.get(Calendar.MONTH)) continue;
			Calendar first = (Calendar) day.clone();
			first.set(Calendar.DAY_OF_MONTH, 1);
			int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
			int header = months.getResources().getDimensionPixelOffset(R.dimen.header_month_height);
			int rowHeight = (months.getResources().getDimensionPixelOffset(R.dimen.calendar_height) - header) / 5;
			float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = header + (cell / 7 + 0.5f) * rowHeight;
			month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			return;
		}
		throw new AssertionError("month not shown: " + day.getTime());
	}

	/** Sorting keeps bookable hotels first, then orders by price, distance or score; other keys keep the order. */
	@Test
	public void sortingRules() {
		Hotel full = hotel("1", 0, "99", 100, "4.9");
		Hotel cheapFar = hotel("2", 1, "150", 3000, "4.1");
		Hotel dearNear = hotel("3", 1, "400", 500, "4.7");
		Hotel midMid = hotel("4", 1, "220", 1500, "3.9");
		ArrayList<Hotel> all = new ArrayList<>(Arrays.asList(full, cheapFar, dearNear, midMid));
		assertEquals(Arrays.asList(cheapFar, midMid, dearNear, full), HotelListUtils.sortHotels("价格由低到高", all));
		assertEquals(Arrays.asList(dearNear, midMid, cheapFar, full), HotelListUtils.sortHotels("价格由高到低", all));
		assertEquals(Arrays.asList(dearNear, midMid, cheapFar, full), HotelListUtils.sortHotels("距离由近到远", all));
		assertEquals(Arrays.asList(dearNear, cheapFar, midMid, full), HotelListUtils.sortHotels("评分由高到低", all));
		assertEquals(all, HotelListUtils.sortHotels("", all));
		// The caller's list keeps its order.
		assertEquals(Arrays.asList(full, cheapFar, dearNear, midMid), all);
	}

	/**
	 * Distances are metres from the given point; a cached search serves any point inside its radius, with
	 * distances from that point and nearest first, and nothing outside the radius or for another date.
	 */
	@Test
	public void distanceAndSearchCacheRules() {
		ArrayList<Hotel> list = new ArrayList<>(Arrays.asList(hotel("a", 1, "1", 0, ""), hotel("b", 1, "1", 0, "")));
		list.get(0).setLat(39.9139);
		list.get(0).setLnt(116.4107);
		list.get(1).setLat(39.9087);
		list.get(1).setLnt(116.3741);
		HotelListUtils.updateDistances(list, 39.9139, 116.3741);
		assertEquals(3127, list.get(0).getDistance(), 30); // 0.0366° of longitude at 39.9°N
		assertEquals(578, list.get(1).getDistance(), 10); // 0.0052° of latitude
		HotelCacheDatabase cache = HotelCacheDatabase.getInstance(RuntimeEnvironment.getApplication());
		Hotels saved = new Hotels();
		saved.setLat(39.9042);
		saved.setLnt(116.4074);
		saved.setMr(4);
		saved.setIn("2030-01-02");
		saved.setHotels(list);
		assertTrue(cache.saveHotels(saved));
		Hotels hit = cache.getHotelsByLocation(39.9139, 116.3741, "2030-01-02"); // 3 km from the saved centre
		assertEquals(Arrays.asList("b", "a"), Arrays.asList(hit.getHotels().get(0).getHid(), hit.getHotels().get(1).getHid()));
		assertEquals(578, hit.getHotels().get(0).getDistance(), 10);
		assertNull(cache.getHotelsByLocation(39.95, 116.4074, "2030-01-02")); // 5 km from it
		assertNull(cache.getHotelsByLocation(39.9042, 116.4074, "2030-01-03"));
		cache.clearAll();
		assertNull(cache.getHotelsByLocation(39.9042, 116.4074, "2030-01-02"));
	}

	static Hotel hotel(String hid, int status, String price, double distance, String score) {
		Hotel h = new Hotel();
		h.setHid(hid);
		h.setStatus(status);
		h.setMinPrice(price);
		h.setDistance(distance);
		h.setScore(score);
		return h;
	}
}
