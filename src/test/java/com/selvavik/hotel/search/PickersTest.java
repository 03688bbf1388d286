/*
 * Drives the search form's pickers, the city list, the range and single calendars, the place and
 * landmark pages and the scene page, by building their activities and tapping their views. Results
 * are handed back to MainActivity through receiveResult as the framework would. tapDay is the
 * common way to hit a calendar day: it scrolls the month list and sends an up-touch at the centre
 * of the day's cell. Checks fall on the form's texts, on the SearchOption handed to the results
 * page, and on the city and place histories kept by CityDbUtils and LocationDbUtils. Every test
 * starts a new process first and settles pending work for 600 ms after.
 */
package com.selvavik.hotel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.CityDbUtils;
import com.selvavik.hotel.data.LocationDbUtils;
import com.selvavik.hotel.location.InnLocation;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.model.City;
import com.selvavik.hotel.view.AdwordsActivity;
import com.selvavik.hotel.view.Adwords_Biz;
import com.selvavik.hotel.view.Adwords_Siz;
import com.selvavik.hotel.view.CalendarActivity;
import com.selvavik.hotel.view.CalendarDialogActivity;
import com.selvavik.hotel.view.CalendarSingleActivity;
import com.selvavik.hotel.view.CityListActivity;
import com.selvavik.hotel.view.HotelSearchActivity;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.view.MySearchConditionActivity;
import com.selvavik.hotel.view.SceneActivity;
import com.yibai.hotel.view.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The form's pickers: city, dates, destination, and the scene picker's path. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one graphics mode for the class: a second sandbox could not load the key library
public class PickersTest extends AppTestBase {

	@Before
	public void newProcess() throws Exception {
		NewProcess.begin();
	}

	/** Lets what the test set going (a location fix on its way) reach its end, as the running app would. */
	@After
	public void settle() throws Exception {
		runFor(600);
	}

	/** Taps a day in a calendar screen's month list, as a finger would, on the day's cell; false if no month shows it. */
	static boolean tapDay(Activity calendar, Calendar day) throws Exception {
		// Each month row carries a Map tag with year and month, where month is zero-based like
		// Calendar.MONTH.
		ListView months = (ListView) calendar.findViewById(R.id.daypicker);
		for (int i = 0; i < months.getAdapter().getCount(); i++) {
			// After setSelection, the zero wait lets layout run, so the visible children include
			// month i.
			months.setSelection(i);
			waitFor(() -> true, 0);
			for (int c = 0; c < months.getChildCount(); c++) {
				View month = months.getChildAt(c);
				Map<?, ?> params = (Map<?, ?>) month.getTag();
				// Rows showing another month are skipped.
				if ((Integer) params.get("year") != day.get(Calendar.YEAR) || (Integer) params.get("month") != day.get(Calendar.MONTH)) continue;
				Calendar first = (Calendar) day.clone();
				first.set(Calendar.DAY_OF_MONTH, 1);
				// The cell index is the weekday offset of the 1st plus the day minus one. For a
				// month starting on Wednesday with Sunday first, the offset is 4 − 1 = 3, so day
				// 10 is cell 12: row 1, column 5.
				int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
				int header = calendar.getResources().getDimensionPixelOffset(R.dimen.header_month_height);
				// Row height splits the month view below its header into five equal rows.
				int rowHeight = (calendar.getResources().getDimensionPixelOffset(R.dimen.calendar_height) - header) / 5;
				float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
				float y = header + (cell / 7 + 0.5f) * rowHeight;
				// Only an up event is sent; the month view picks the day on that event.
				month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
				waitFor(() -> true, 0);
				return true;
			}
		}
		// False when no month in the list shows the day, e.g. one past the booking window.
		return false;
	}

	static Calendar daysFromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	static String ymd(Calendar day) {
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	@Test
	public void cityPickedByPinyinIsReturnedAndRemembered() throws Exception {
		MainActivity main = HomeFormTest.openMain();
		main.findViewById(R.id.city_view).performClick();
		// The request intent is peeked before following it, so the result can later be handed back
		// against the same intent.
		Intent request = shadowOf(main).peekNextStartedActivity();
		CityListActivity picker = (CityListActivity) followStartedActivity();
		// The city list loads asynchronously; the spinner goes away once it is ready.
		waitFor(() -> picker.findViewById(R.id.loadcityprogress_rl).getVisibility() == View.GONE, 5000);
		((EditText) picker.findViewById(R.id.searchBox)).setText("sh");
		// Typed pinyin initials filter the cities into a separate result list, with 上海 first for
		// "sh".
		ListView found = (ListView) picker.findViewById(R.id.showsearch_city);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals("上海", found.getAdapter().getItem(0));
		found.performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The recent-city entry is written asynchronously after the picker finishes.
		waitFor(() -> !CityDbUtils.getRecentCities(main).isEmpty(), 5000);
		assertEquals("上海", CityDbUtils.getRecentCities(main).get(0).cityName);

		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("上海", ((TextView) main.findViewById(R.id.city_tv)).getText().toString());
		assertTrue(drawnContrast(main.findViewById(R.id.place_tv)) >= 3); // the place row, cleared, shows its prompt
		main.findViewById(R.id.search_btn).performClick();
		// Picking a city sets a location of type 2 with that city's latitude, 31.2304 for 上海.
		HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) shadowOf(main).getNextStartedActivity()
				.getSerializableExtra("mSearchOption");
		assertEquals("上海", option.loc.getCity());
		assertEquals(2, option.loc.getType());
		assertEquals(31.2304, option.loc.getLatitude(), 1e-6);
	}

	@Test
	public void datesPickedInCalendarShowOnForm() throws Exception {
		MainActivity main = HomeFormTest.openMain();
		main.findViewById(R.id.date_view).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity calendar = followStartedActivity();
		Calendar in = daysFromToday(2), out = daysFromToday(5);
		// Two taps pick check-in then check-out, and the second tap finishes the calendar.
		assertTrue(tapDay(calendar, in));
		assertTrue(tapDay(calendar, out));
		assertTrue(calendar.isFinishing());
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
		// The form shows day then month, e.g. "05日 03月 入住".
		String inText = new SimpleDateFormat("dd日 MM月").format(in.getTime()) + " 入住";
		assertEquals(inText, ((TextView) main.findViewById(R.id.begintime_tv)).getText().toString());
		assertEquals(new SimpleDateFormat("dd日 MM月").format(out.getTime()) + " 离店",
				((TextView) main.findViewById(R.id.endtime_tv)).getText().toString());
	}

	@Test
	public void calendarKeepsRangeWithinBookableDays() throws Exception {
		// The request opens the calendar with today to tomorrow already chosen.
		Intent request = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)
				.putExtra("beginDate", ymd(daysFromToday(0))).putExtra("endDate", ymd(daysFromToday(1))).putExtra("from", 1);
		Activity calendar = Robolectric.buildActivity(CalendarActivity.class, request).setup().get();
		tapDay(calendar, daysFromToday(-2)); // past: greyed, no effect
		tapDay(calendar, daysFromToday(45)); // beyond the booking window: no effect
		assertTrue(tapDay(calendar, daysFromToday(5))); // check-in
		assertTrue(tapDay(calendar, daysFromToday(2))); // earlier than check-in: becomes the check-in
		assertTrue(tapDay(calendar, daysFromToday(2))); // the check-in day again: still no check-out
		assertFalse(calendar.isFinishing());
		Calendar last = daysFromToday(44); // last bookable day: check-out, and back
		// last is reassigned in the fallback, so the endDate check follows whichever day was
		// actually tapped.
		if (!tapDay(calendar, last)) assertTrue(tapDay(calendar, last = daysFromToday(7))); // the 1st before 6 a.m.: the list ends with this month
		assertTrue(calendar.isFinishing());
		// The calendar returns its stay in a ContentValues extra with beginDate and endDate as
		// yyyy-MM-dd.
		ContentValues dates = shadowOf(calendar).getResultIntent().getParcelableExtra("contentValues");
		assertEquals(ymd(daysFromToday(2)), dates.getAsString("beginDate"));
		assertEquals(ymd(last), dates.getAsString("endDate"));
	}

	@Test
	public void placeTypedAndPickedShowsOnForm() throws Exception {
		MainActivity main = HomeFormTest.openMain();
		main.findViewById(R.id.place_view).performClick();
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity picker = followStartedActivity();
		// The place picker's content shows only after its data has loaded.
		waitFor(() -> picker.findViewById(R.id.ad_content_fl).getVisibility() == View.VISIBLE, 5000);
		EditText box = (EditText) picker.findViewById(R.id.sh);
		// A down and up touch focus the search box, and the 500 ms wait lets the page react before
		// typing.
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		runFor(500);
		box.setText("王府");
		ListView suggestions = (ListView) picker.findViewById(R.id.adsearch_lv);
		// Suggestions for the typed text arrive asynchronously.
		waitFor(() -> suggestions.isShown() && suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0, 5000);
		suggestions.performItemClick(null, 0, 0);
		waitFor(() -> picker.isFinishing(), 5000);
		InnLocation place = (InnLocation) shadowOf(picker).getResultIntent().getSerializableExtra("inLocation");
		assertEquals("王府井", place.getAddress());
		// The picked place goes to the front of the saved place history.
		assertEquals("王府井", LocationDbUtils.getLocations(main).get(0).getAddress());

		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("王府井", ((TextView) main.findViewById(R.id.place_tv)).getText().toString());
		// A place in another city also switches the form's city, here to 北京.
		assertEquals("北京", ((TextView) main.findViewById(R.id.city_tv)).getText().toString());
	}

	@Test
	public void businessSceneLeadsThroughCityAndDateToLandmarks() throws Exception {
		// The scenePicker extra makes MainActivity show the scene page in its fragment slot.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("scenePicker", true)).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1) instanceof SceneActivity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the page has asked for a fix
		setLocation(39.9139, 116.4107); // which comes: the banner shows the hotels near it
		waitFor(() -> ((TextView) main.findViewById(R.id.content_tv)).getText().toString().contains("家酒店今晚可订"), 10000);
		// The search form opens as a new activity, while the test goes on tapping the scene page
		// in main.
		main.findViewById(R.id.orther_tv).performClick(); // "other": the search form
		MainActivity form = (MainActivity) followStartedActivity();
		assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.fragmentgp1) instanceof MySearchConditionActivity);
		// The business mode opens the city picker before the date page.
		main.findViewById(R.id.mode_business).performClick();
		CityListActivity cities = (CityListActivity) followStartedActivity();
		waitFor(() -> cities.findViewById(R.id.loadcityprogress_rl).getVisibility() == View.GONE, 5000);
		((EditText) cities.findViewById(R.id.searchBox)).setText("bj");
		((ListView) cities.findViewById(R.id.showsearch_city)).performItemClick(null, 0, 0);
		// Here a city pick does not finish the picker; it starts the date page on top.
		assertFalse(cities.isFinishing());
		// the picker stays under the date page; scrolled through its groups, the current-city row's view is recycled
		ExpandableListView cityList = (ExpandableListView) cities.findViewById(R.id.citylist_listview);
		cityList.scrollListBy(2 * cityList.getHeight());
		Activity date = followStartedActivity();
		assertTrue(date instanceof CalendarSingleActivity);
		// The single calendar takes one day, the check-in; the stay then runs one night, as the
		// option's out shows.
		assertTrue(tapDay(date, daysFromToday(3)));
		Adwords_Biz landmarks = (Adwords_Biz) followStartedActivity();
		ListView bizs = (ListView) landmarks.findViewById(R.id.adwords_biz_lv);
		waitFor(() -> bizs.getAdapter() != null && bizs.getAdapter().getCount() > 0, 5000);
		bizs.performItemClick(null, 0, 0);
		Intent results = shadowOf(landmarks).getNextStartedActivity();
		HotelSearchActivity.SearchOption option = (HotelSearchActivity.SearchOption) results.getSerializableExtra("mSearchOption");
		assertEquals("official", option.scene);
		assertEquals(ymd(daysFromToday(3)), option.in);
		assertEquals(ymd(daysFromToday(4)), option.out);
		assertEquals("北京", option.loc.getCity());
		// A landmark pick sets a location of type 3, while a city centre is type 2.
		assertEquals(3, option.loc.getType());
	}

	/** Opens the destination picker for a city and picks a place from its category lists (left group, then item). */
	static void pickFromCategories(String city, int group, int item) throws Exception {
		// The picker is opened on a city-centre location of type 2 for the given city.
		InnLocation cityCentre = new InnLocation();
		cityCentre.setCity(city);
		cityCentre.setType(2);
		AdwordsActivity picker = Robolectric.buildActivity(AdwordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdwordsActivity.class).putExtra("cityName", cityCentre)).setup().get();
		waitFor(() -> picker.findViewById(R.id.ad_content_fl).getVisibility() == View.VISIBLE, 5000);
		// The category list is reached by fixed child indices under ad_left_content, so a layout
		// change breaks this lookup.
		ListView groups = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.ad_left_content)).getChildAt(0)).getChildAt(0);
		groups.performItemClick(null, group, group);
		// The item list exists only after a group has been clicked.
		waitFor(() -> picker.findViewById(R.id.sub_info) != null, 5000);
		((ListView) picker.findViewById(R.id.sub_info)).performItemClick(null, item, item);
		assertTrue(picker.isFinishing());
	}

	@Test
	public void placeHistoryKeepsThreeNewestFirst() throws Exception {
		setLocation(39.9139, 116.4107);
		pickFromCategories("北京", 1, 0); // 王府井
		pickFromCategories("北京", 1, 1); // 三里屯
		pickFromCategories("北京", 1, 0); // 王府井 again: already kept
		pickFromCategories("北京", 1, 2); // 国贸
		pickFromCategories("北京", 0, 0); // 天安门: the oldest goes
		InnLocation cityCentre = new InnLocation();
		cityCentre.setCity("北京");
		AdwordsActivity picker = Robolectric.buildActivity(AdwordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdwordsActivity.class).putExtra("cityName", cityCentre)).setup().get();
		waitFor(() -> picker.findViewById(R.id.ad_content_fl).getVisibility() == View.VISIBLE, 5000);
		View box = picker.findViewById(R.id.sh);
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		runFor(500);
		// Focusing the box shows the history in a popup window; the list is its content's first
		// child.
		ListView history = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		assertEquals(3 + 1, history.getCount()); // three places and the "删除记录" row
		assertEquals("天安门", history.getItemAtPosition(0));
		assertEquals("国贸", history.getItemAtPosition(1));
		assertEquals("三里屯", history.getItemAtPosition(2));
	}

	/** Opens the city picker on its own and picks the first city found for the typed letters. */
	static CityListActivity pickCity(String letters) throws Exception {
		// Opened with no request intent, so the pick only records the city as recent.
		CityListActivity picker = Robolectric.buildActivity(CityListActivity.class).setup().get();
		waitFor(() -> picker.findViewById(R.id.loadcityprogress_rl).getVisibility() == View.GONE, 5000);
		((EditText) picker.findViewById(R.id.searchBox)).setText(letters);
		((ListView) picker.findViewById(R.id.showsearch_city)).performItemClick(null, 0, 0);
		return picker;
	}

	/** The names in the picker's recent-cities grid, as a bind of that row draws them. */
	static List<String> recentRow(CityListActivity picker) {
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.citylist_listview);
		// Group 1 of the city list holds the recent cities.
		assertEquals("最近访问的城市", list.getExpandableListAdapter().getGroup(1));
		// getChildView with a null convertView builds and binds the grid afresh each time it is
		// called.
		GridView grid = (GridView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((City) grid.getAdapter().getItem(i)).cityName);
		return names;
	}

	@Test
	public void recentCitiesShowNewestFirst() throws Exception {
		setLocation(39.9139, 116.4107);
		pickCity("sh");
		waitFor(() -> CityDbUtils.getRecentCities(RuntimeEnvironment.getApplication()).size() == 1, 5000);
		pickCity("hz");
		waitFor(() -> CityDbUtils.getRecentCities(RuntimeEnvironment.getApplication()).size() == 2, 5000);
		pickCity("sh"); // already among them: neither added again nor moved
		// The 300 ms wait gives a write that should not happen time to land before the list is
		// read.
		runFor(300);
		CityListActivity picker = Robolectric.buildActivity(CityListActivity.class).setup().get();
		waitFor(() -> picker.findViewById(R.id.loadcityprogress_rl).getVisibility() == View.GONE, 5000);
		assertEquals(Arrays.asList("杭州", "上海"), recentRow(picker));
		assertEquals(Arrays.asList("杭州", "上海"), recentRow(picker)); // a second bind keeps the order
	}

	@Test
	public void mapCalendarDialogShowsCheckInThenReturnsStay() throws Exception {
		HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
		option.in = ymd(daysFromToday(0));
		option.out = ymd(daysFromToday(1));
		Activity dialog = Robolectric.buildActivity(CalendarDialogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CalendarDialogActivity.class).putExtra("searchOption", option)).setup().get();
		assertTrue(tapDay(dialog, daysFromToday(3)));
		// After the check-in tap, the dialog shows the check-in day of the month, e.g. "8", and
		// prompts for check-out.
		assertEquals(String.valueOf(daysFromToday(3).get(Calendar.DAY_OF_MONTH)), ((TextView) dialog.findViewById(R.id.inDate_day_tv)).getText().toString());
		assertEquals("请选择离店日期", HomeFormTest.toastText());
		// The check-out tap finishes the dialog with the stay in its result.
		assertTrue(tapDay(dialog, daysFromToday(6)));
		assertTrue(dialog.isFinishing());
		ContentValues dates = shadowOf(dialog).getResultIntent().getParcelableExtra("contentValues");
		assertEquals(ymd(daysFromToday(3)), dates.getAsString("beginDate"));
		assertEquals(ymd(daysFromToday(6)), dates.getAsString("endDate"));
	}

	@Test
	public void sightsPageListsSightsWithPricesAndSearchesThere() throws Exception {
		City shanghai = new City("上海", "shanghai");
		// The city is given its position, so the sights page can load sights around it.
		shanghai.latitude = "31.2304";
		shanghai.longitude = "121.4737";
		HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
		option.scene = "travel";
		option.in = ymd(daysFromToday(1));
		option.out = ymd(daysFromToday(2));
		option.loc = new InnLocation();
		Activity sights = Robolectric.buildActivity(Adwords_Siz.class, new Intent(RuntimeEnvironment.getApplication(), Adwords_Siz.class)
				.putExtra("searchOption", option).putExtra("city", shanghai)).setup().get();
		ListView list = (ListView) sights.findViewById(R.id.adwords_siz_lv);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000);
		runFor(100);
		// The short wait lets the list lay out its rows before the first row's views are read.
		assertEquals("外滩", ((TextView) list.getChildAt(0).findViewById(R.id.inn_siz_name)).getText().toString());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.inn_text_ad_message)).getText().toString().endsWith("元起"));
		// Unlike the other clicks here, this one passes the row's view, since the click reads from
		// it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent results = shadowOf(sights).getNextStartedActivity();
		HotelSearchActivity.SearchOption chosen = (HotelSearchActivity.SearchOption) results.getSerializableExtra("mSearchOption");
		assertEquals("外滩", chosen.loc.getAddress());
		assertEquals("上海", chosen.loc.getCity());
		// A sight is a location of type 3 with the sight's name as its address.
		assertEquals(3, chosen.loc.getType());
	}

	/** Offline, the landmark and sights pages hand over to the place list, also for a city whose position is unknown. */
	@Test
	public void landmarkPagesOfflineOpenThePlaceListForACityWithoutPosition() throws Exception {
		// Both pages are checked the same way, with the network flagged off and a city given no
		// latitude or longitude.
		for (Class<? extends Activity> page : Arrays.asList(Adwords_Biz.class, Adwords_Siz.class)) {
			HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
			option.scene = "official";
			option.loc = new InnLocation();
			Activity landmarks = Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page).putExtra("searchOption", option)
					.putExtra("city", new City("上海", "shanghai")).putExtra("isNetworkConnected", false)).setup().get();
			assertTrue(landmarks.isFinishing());
			assertEquals(AdwordsActivity.class.getName(), shadowOf(landmarks).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Landmarks handed to the page without an image list show as a list, with no image pager. */
	@Test
	public void landmarkPageShowsLandmarksThatCameWithoutImages() throws Exception {
		// The one landmark carries only a name, with no image list.
		AdwordsBizBean bean = new AdwordsBizBean();
		bean.result = new AdwordsBizBean.Results();
		bean.result.results = new ArrayList<>();
		bean.result.results.add(new AdwordsBizBean.Results.Bizs());
		bean.result.results.get(0).name = "王府井";
		HotelSearchActivity.SearchOption option = new HotelSearchActivity.SearchOption();
		option.scene = "official";
		option.loc = new InnLocation();
		Adwords_Biz landmarks = Robolectric.buildActivity(Adwords_Biz.class, new Intent(RuntimeEnvironment.getApplication(), Adwords_Biz.class)
				.putExtra("searchOption", option).putExtra("city", new City("北京", "beijing")).putExtra("bizBean", bean)).setup().get();
		assertEquals(1, ((ListView) landmarks.findViewById(R.id.adwords_biz_lv)).getAdapter().getCount());
		// With no images, the image pager stays GONE and only the list shows the landmark.
		assertEquals(View.GONE, landmarks.findViewById(R.id.adwords_biz_vp).getVisibility());
	}
}
