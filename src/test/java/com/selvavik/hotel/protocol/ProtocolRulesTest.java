/*
 * Checks the shared protocol layer against the test base's stub server: how replies are encrypted
 * and decoded, how reply status codes are parsed, and the re-login flow. It also covers stay-date
 * arithmetic, hotel price ordering and the local order store. Before each test, freshProcess
 * clears the static login and data-init state so no earlier test's session leaks in. The small
 * static helpers build inputs for the parsers, sorter and order store. They also flatten results
 * into string lists that one assertEquals can compare.
 */
package com.selvavik.hotel.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.widget.TextView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.DataFlags;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.http.exception.WrongPWDException;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.model.CheckVersionBean;
import com.selvavik.hotel.protocol.parser.ModelBeanParser;
import com.selvavik.hotel.protocol.parser.StreamParser;
import com.selvavik.hotel.protocol.parser.TagsListParser;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.MainActivity;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.yibai.hotel.view.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shared layer's rules: wire encryption, reply status and re-login, dates, prices, the local-order store. */
public class ProtocolRulesTest extends AppTestBase {

	@Before
	public void freshProcess() {
		// Static fields keep their values from one test method to the next in the same JVM, so
		// each test starts logged out with data set-up pending.
		AppConfig.dataInitialized = false;
		AppConfig.token = "";
	}

	@Test
	public void encryptionModesReachTheServerDecoded() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// AES without mode (the default), gzip_encrypt (web reports) and plain (encryption switched off)
		assertEquals(1, ProtocolRequests.sendPasswordMessage("13800000051", "0").getStat());
		// A stat of 1 alone would not show the body was read; the server holding a code for this
		// number proves it decoded the request.
		assertNotNull(server.smsCode("13800000051"));
		assertEquals(1, ProtocolRequests.reportWebAction("13800000052", "002", "login", "fn", "1", "3", "ok", "wifi", "{}", "{}", "")
				.getStat());
		// Only the newest web report is checked, and it must carry the phone number sent in this
		// gzip_encrypt request.
		assertTrue(server.webReports().get(server.webReports().size() - 1).contains("13800000052"));
		// The finally block puts the flag back even when an assertion fails, so later tests do not
		// run in plain mode.
		DataFlags.initialized = true;
		try {
			assertEquals(1, ProtocolRequests.sendPasswordMessage("13800000053", "0").getStat());
			assertNotNull(server.smsCode("13800000053"));
		} finally {
			DataFlags.initialized = false;
		}
	}

	/**
	 * UTF-8 matters here because the replies carry Chinese messages that must come through intact.
	 */
	static InputStream json(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void replyStatusRules() throws Exception {
		// A stat 1 reply has its fields under result lifted onto the bean, so server_version is
		// read directly off it.
		CheckVersionBean ok = (CheckVersionBean) new ModelBeanParser(CheckVersionBean.class)
				.parse(json("{\"stat\":1,\"msg\":\"\",\"result\":{\"server_version\":\"1.0.3\"}}"));
		assertEquals(1, ok.getStat());
		assertEquals("1.0.3", ok.server_version);
		// A stat 0 refusal is an ordinary reply, not an exception: the bean carries the stat and
		// the server's message.
		BaseModel refused = (BaseModel) new ModelBeanParser(CheckVersionBean.class).parse(json("{\"stat\":0,\"msg\":\"系统繁忙\"}"));
		assertEquals(0, refused.getStat());
		assertEquals("系统繁忙", refused.getMsg());
		// An empty body yields null from TagsListParser instead of throwing.
		assertNull(new TagsListParser().parse(json("")));
		// Each of the three codes is tried on both parsers, six cases in all, and every one must
		// throw rather than return.
		for (int code : new int[] { 12, 13, 14 }) {
			for (StreamParser parser : new StreamParser[] { new ModelBeanParser(BaseModel.class), new TagsListParser() }) {
				try {
					parser.parse(json("{\"stat\":" + code + ",\"msg\":\"登录失效\"}"));
					fail("stat " + code + " must ask for a new login");
				} catch (Exception e) { // thrown unchecked (@SneakyThrows)
					// The cast doubles as a check: any other exception type fails here with a
					// ClassCastException.
					assertEquals(code, ((WrongPWDException) e).status);
				}
			}
		}
	}

	@Test
	public void expiredLoginIsClearedAndTheDeviceAuthorisedAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn("13800000054", "expire54");
		assertTrue(AppConfig.isLoggedIn());
		ProtocolRequests.logout(); // the server forgets the session; the app still holds its token

		// the user centre asks for the user: stat 13 clears the login, authorises the device, offers a login
		main.findViewById(R.id.usercenter_rb).performClick();
		// The wait ends when the token is replaced by one from device authorisation, which starts
		// with "device".
		waitFor(() -> AppConfig.token.startsWith("device"), 10000);
		assertFalse(AppConfig.isLoggedIn());
		// The new device token is also written to the user preferences under "token", matching the
		// in-memory value.
		assertEquals(AppConfig.token, UserPrefs.getSetting(RuntimeEnvironment.getApplication(), "token", ""));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof CustomAlertDialog && prompt.isShowing());
		assertEquals("登录信息失效，请重新登录~", ((TextView) prompt.findViewById(R.id.content_tv)).getText().toString());
		prompt.dismiss();

		// 14: the device is not registered: it is registered again, with no login prompt
		String deviceToken = AppConfig.token;
		// The error handler is called directly with status 14, so no server reply is needed to
		// trigger re-registration.
		ExceptionMessages.getErrorMessage(main, new WrongPWDException((short) 14, ""));
		// It waits until the token is non-empty and also differs from the earlier device token, so
		// only a fresh registration ends the wait.
		waitFor(() -> !AppConfig.token.isEmpty() && !AppConfig.token.equals(deviceToken), 10000);
		assertTrue(AppConfig.token.startsWith("device"));
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * This keeps the current time of day and moves the date by whole calendar days; a negative
	 * count goes back.
	 */
	static Date inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c.getTime();
	}

	@Test
	public void stayDateRules() throws Exception {
		// 2024 is a leap year, so the day after 28 February is the 29th.
		assertEquals("2024-02-29", DateUtil.getNextDay("2024-02-28"));
		assertEquals("2025-01-01", DateUtil.getNextDay("2024-12-31"));
		// A date written with slashes does not parse, and the result is an empty string, not an
		// exception.
		assertEquals("", DateUtil.getNextDay("2024/12/31"));
		// The count is in calendar days: 28 Feb to 1 Mar 2024 is 2 because of 29 Feb, and a later
		// start gives a negative count.
		assertEquals(2, DateUtil.daysBetween("2024-02-28", "2024-03-01", "yyyy-MM-dd"));
		assertEquals(-1, DateUtil.daysBetween("2024-03-01", "2024-02-29", "yyyy-MM-dd"));
		// the booking window: no night may be added once check-out is 44 days ahead; check-in not before today
		assertTrue(DateUtil.isBeforeMaxBookingDate(inDays(44)));
		assertFalse(DateUtil.isBeforeMaxBookingDate(inDays(43)));
		assertTrue(DateUtil.isNotPast(new Date()));
		assertFalse(DateUtil.isNotPast(inDays(1)));
		// the pay countdown
		Date start = new Date(0);
		// 3723000 ms is 3723 s, which is 1 hour, 2 minutes and 3 seconds.
		assertEquals("1小时2分钟3秒", DateUtil.formatDuration(start, new Date(3723000)));
		// Zero-valued parts are left out, so exactly 14 minutes shows no hour or second part.
		assertEquals("14分钟", DateUtil.formatDuration(start, new Date(14 * 60000)));
		// A zero duration formats as an empty string.
		assertEquals("", DateUtil.formatDuration(start, new Date(0)));
	}

	static Hotel hotel(String hid, int status, String price) {
		Hotel h = new Hotel();
		h.setHid(hid);
		h.setStatus(status);
		h.setMinPrice(price);
		return h;
	}

	static List<String> hids(List<Hotel> hotels) {
		List<String> out = new ArrayList<>();
		for (Hotel h : hotels) out.add(h.getHid());
		return out;
	}

	@Test
	public void priceOrderRules() {
		ArrayList<Hotel> list = new ArrayList<>(Arrays.asList(hotel("a", 1, "￥300起"), hotel("b", 1, ""), hotel("c", 0, "￥80起"),
				hotel("d", 1, "￥120起")));
		// bookable hotels first, then by price; a hotel without a price last among its kind
		assertEquals(Arrays.asList("d", "a", "b", "c"), hids(HotelListUtils.sortHotels("价格由低到高", list)));
		// Reversing the order swaps only the priced hotels; b and c stay in place.
		assertEquals(Arrays.asList("a", "d", "b", "c"), hids(HotelListUtils.sortHotels("价格由高到低", list)));
		// The input list keeps its order, so sortHotels sorts a copy rather than the list itself.
		assertEquals(Arrays.asList("a", "b", "c", "d"), hids(list));
		list.add(hotel("e", 1, "面议"));
		// Once a price cannot be read as a number, the list comes back in its original order, not
		// sorted.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), hids(HotelListUtils.sortHotels("价格由低到高", list)));
	}

	static Order order(String outOid, String hid, String checkIn, String created, int status) {
		Order o = new Order();
		o.setOutOid(outOid);
		o.setHid(hid);
		o.setCheckIn(checkIn);
		o.setCreateTime(created);
		o.setStatus(status);
		return o;
	}

	/**
	 * Rows are filtered by hotel id so orders saved by other tests in the same database do not
	 * show up; a null chain id prints as "null".
	 */
	static List<String> stored(OrderDao dao, String hid) {
		List<String> out = new ArrayList<>();
		for (Order o : dao.getRecentOrders()) {
			if (hid.equals(o.getHid())) out.add(o.getOutOid() + "/" + o.getCheckIn() + "/" + o.getStatus());
		}
		return out;
	}

	@Test
	public void localOrderStoreMatchesByChainIdOrHotelAndDate() {
		OrderDao dao = OrderDao.getInstance(RuntimeEnvironment.getApplication());
		// nanoTime makes the hotel id unique, since the order database can outlive a single test.
		String hid = "H-store-" + System.nanoTime();
		dao.saveOrder(order("W1", hid, "2030-05-01", "2030-04-01 10:00:00", 1));
		// the same chain order saved again (the date spelled with '/') replaces the stored one
		dao.saveOrder(order("W1", hid, "2030/05/01", "2030-04-01 10:00:00", 2));
		// without a chain id an order is the hotel's order for that date
		dao.saveOrder(order(null, hid, "2030-06-01", "2030-04-02 10:00:00", 1));
		dao.saveOrder(order(null, hid, "2030-06-02", "2030-04-03 10:00:00", 1));
		// The rows come back newest creation time first; W1's second save replaced its first and
		// kept the slash-spelled date.
		assertEquals(Arrays.asList("null/2030-06-02/1", "null/2030-06-01/1", "W1/2030/05/01/2"), stored(dao, hid));

		// With no chain id, the update matches the row with the same hotel and check-in date and
		// sets its status to 4.
		dao.updateOrder(order(null, hid, "2030-06-01", "2030-04-02 10:00:00", 4));
		// Chain id W9 is not stored, so nothing changes, even though this hotel has a W1 row for
		// the same day.
		dao.updateOrder(order("W9", hid, "2030-05-01", "2030-04-04 10:00:00", 4));
		assertEquals(Arrays.asList("null/2030-06-02/1", "null/2030-06-01/4", "W1/2030/05/01/2"), stored(dao, hid));

		// The chain id alone decides: W1 is removed even though the hotel id passed is "other".
		dao.deleteOrder(order("W1", "other", "2030-05-01", "", 0));
		// No row has this hotel with check-in 2030-06-03, so the delete removes nothing.
		dao.deleteOrder(order(null, hid, "2030-06-03", "", 0));
		assertEquals(Arrays.asList("null/2030-06-02/1", "null/2030-06-01/4"), stored(dao, hid));
	}
}
