/*
 * Runs booking, paying and order-list flows end to end through Robolectric-built activities, and
 * checks both what the screens show and what the test server recorded in orders(), chainOrders()
 * and payments(). A test signs in, opens a hotel or an order, and clicks through views found by
 * id, label or text. It then waits on the main looper with waitFor or runFor until the
 * asynchronous answers have landed. The helpers at the end build intents, walk view trees, send
 * touches, and read dialogs and toasts, while book() creates orders directly through
 * ProtocolRequests as setup. Static state outlives a test in the process: the WebSession map is
 * cleared before each test, and tests that redirect AppConfig.serverUrl or fill OrderDao put them
 * back.
 */
package com.selvavik.hotel.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.view.HotelDetailActivity;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.webhacker.orderdb.OrderDao;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.yibai.hotel.view.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking, paying and orders, each job run from the screens through the server replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one graphics mode for the class: a second sandbox could not load the key library
public class OrderJobsTest extends AppTestBase {

	/**
	 * Runs before every test, so each test builds its chain-site session from its own context.
	 */
	@Before
	public void freshProcess() throws Exception {
		// each test is a fresh app: no chain-site session is left from an earlier test (the engine keeps
		// one session per chain for the process, bound to the first test's context)
		java.lang.reflect.Field sessions = com.selvavik.hotel.webhacker.WebSession.class.getDeclaredField("sessionsById");
		// setAccessible lets the reflective write reach the field whatever its access modifier; a
		// renamed field makes getDeclaredField throw NoSuchFieldException, and every test of the
		// class then fails in setup.
		sessions.setAccessible(true);
		// The null target in set(null, …) works only because the field is static.
		sessions.set(null, null);
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void bookTwoRoomsAtTheServersPriceAndFindTheOrderInTheList() throws Exception {
		// Each test signs in with its own phone number, so the orders the list assertions count
		// belong to that test alone.
		signIn("13900000801", "pw800801");
		// Offsets count from today: a stay from tomorrow to three days ahead, two nights.
		HotelDetailActivity detail = openHotel("002201", 1, 3);
		clickRoom(detail, 0);
		OrderConfirmActivity confirm = (OrderConfirmActivity) nextActivity();
		assertTrue(texts(confirm.tipContainer).contains("房间保留至入住当天18:00"));
		// The one-room price text is kept so the wait below can tell when the repriced total has
		// arrived.
		String onePrice = text(confirm, R.id.btmprice_tv);

		row(confirm.orderFormContainer, "房间数").performClick();
		// Position 1 of the room-count choice list is two rooms, as the roomNum of 2 saved on the
		// server confirms.
		pick(ShadowDialog.getLatestDialog(), 1);
		// The total is fetched again asynchronously, and the old text stays until the answer
		// lands, so a fixed delay would race it.
		waitFor(() -> !text(confirm, R.id.btmprice_tv).equals(onePrice), 5000);
		// money() drops every non-digit, so "￥398" becomes 398; two rooms must cost exactly twice
		// one, 796 in that example.
		assertEquals(2 * money(onePrice), money(text(confirm, R.id.btmprice_tv)));
		// Tapping the bottom price opens a breakdown dialog whose left label reads 总额.
		confirm.findViewById(R.id.btmprice_view).performClick();
		assertEquals("总额", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.left_tv));
		ShadowDialog.getLatestDialog().dismiss();

		// Two rooms give two guest rows; the first already holds the account's name, as the saved
		// guestName "tester,李四" shows.
		List<HuoliInputItem> guests = rows(confirm.orderFormContainer, "入住人");
		assertEquals(2, guests.size());
		guests.get(1).setText("李四");
		confirm.findViewById(R.id.next_btn).performClick();
		Activity success = nextActivity();
		assertTrue(success instanceof OrderSuccessActivity);
		assertEquals("预订成功", text(success, R.id.orderStatus_tv));
		assertTrue(texts(success.findViewById(R.id.confirmTipTV)).contains("· 酒店将为您保留房间至入住当天18:00"));
		// drawnContrast comes from AppTestBase; 3 is the lowest ratio accepted for the tips
		// against their background band.
		assertTrue(drawnContrast(success.findViewById(R.id.confirmTipTV)) >= 3); // the tips read on their band
		// This room's plan asks for no payment, so the success page hides its pay button.
		assertEquals(View.GONE, success.findViewById(R.id.pay_btn).getVisibility());

		// The last entry of server.orders() is taken as the order just created.
		JSONObject saved = JSON.parseObject(server.orders().get(server.orders().size() - 1));
		// The server's integer totalPrice must match the final total on the confirm page, digits
		// only.
		assertEquals(money(text(confirm, R.id.btmprice_tv)), saved.getIntValue("totalPrice"));
		assertEquals(2, saved.getIntValue("roomNum"));
		assertEquals("tester,李四", saved.getString("guestName"));
		success.findViewById(R.id.next_btn).performClick();
		OrderDetailActivity shown = (OrderDetailActivity) nextActivity();
		// The detail page loads its order asynchronously; order stays null until then.
		waitFor(() -> shown.order != null, 5000);
		assertEquals(saved.getString("innerId"), shown.order.getOrderId());
		assertTrue(drawnContrast(shown.findViewById(R.id.confirmTipTV)) >= 3);

		// The list is built on its own rather than reached by navigation, so it loads fresh from
		// the server.
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		waitFor(() -> list.orderAdapter != null, 5000);
		Order first = (Order) list.orderAdapter.getItem(0);
		assertEquals(saved.getString("innerId"), first.getOrderId());
		// The list shows the total as "￥" followed by the server's integer, e.g. "￥796".
		assertEquals("￥" + saved.getIntValue("totalPrice"), first.getTotalPrice());
	}

	@Test
	public void webChannelBookingIsMadeOnTheChainSiteAndUploaded() throws Exception {
		// webConfirm books the chain-site hotel for tomorrow and returns its confirm page with the
		// chain member already logged in.
		OrderConfirmActivity confirm = webConfirm("13900000802", 1);
		// The member rank shown comes from the chain login done in webConfirm.
		assertEquals("金卡会员", text(confirm, R.id.btm_userrank_tv));
		String price = text(confirm, R.id.btmprice_tv);
		confirm.findViewById(R.id.next_btn).performClick();
		Activity success = nextActivity();
		assertTrue(success instanceof OrderSuccessActivity);

		// Chain-site orders are recorded apart from the app's orders and use their own lower-case
		// field names.
		JSONObject chain = JSON.parseObject(server.chainOrders().get(server.chainOrders().size() - 1));
		assertEquals("张三", chain.getString("guestname"));
		assertEquals(money(price), money(chain.getString("price_total")));
		JSONObject uploaded = JSON.parseObject(server.orders().get(server.orders().size() - 1));
		// The uploaded order points back to the chain booking through outId, which equals the
		// chain's order_id, and carries bookingType 0.
		assertEquals(chain.getString("order_id"), uploaded.getString("outId"));
		assertEquals(0, uploaded.getIntValue("bookingType"));
		assertEquals(money(price), uploaded.getIntValue("totalPrice"));
		// A successful upload leaves nothing in the local OrderDao store; compare
		// webOrderIsKeptOnTheDeviceWhenTheUploadFails.
		assertTrue(OrderDao.getInstance(RuntimeEnvironment.getApplication()).getRecentOrders().isEmpty());

		// when the chain asks for payment (need_pay 2), the success page's pay button opens payment
		Order order = (Order) success.getIntent().getSerializableExtra("order");
		// getWebOrderInfo can be null, so an empty map is used in that case before need_pay is
		// set.
		HashMap<String, Object> info = order.getWebOrderInfo() == null ? new HashMap<String, Object>() : order.getWebOrderInfo();
		info.put("need_pay", "2");
		order.setWebOrderInfo(info);
		// A second success page is built from a copy of the intent that carries the changed order,
		// because the first page has already rendered without the pay button.
		Activity payable = Robolectric.buildActivity(OrderSuccessActivity.class, new Intent(success.getIntent()).putExtra("order", order)).setup().get();
		assertTrue(payable.findViewById(R.id.pay_btn).isShown());
		payable.findViewById(R.id.pay_btn).performClick();
		// Only the started component is checked; the pay page itself is not run here.
		assertEquals(OrderPayActivity.class.getName(), shadowOf(payable).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payByAlipayAnswersUnpaidUntilATestSetsPaidAndWeChatIsNotInstalled() throws Exception {
		signIn("13900000803", "pw800803");
		String id = book("002201", "R1", "RP2", 4, 1); // a prepay plan: the order waits for payment
		OrderDetailActivity detail = openOrder(id);
		detail.findViewById(R.id.next_btn).performClick();
		// The pay intent is taken from the application and built by hand, so the same intent can
		// be handed to receiveResult on the detail page later.
		Intent toPay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<OrderPayActivity> pay = Robolectric.buildActivity(OrderPayActivity.class, toPay).setup();
		// The pay page fills in two ways asynchronously: Alipay at index 0 and WeChat at index 1.
		waitFor(() -> pay.get().payWayItems.size() == 2, 5000);
		assertEquals("支付宝支付", text(pay.get().payWayItems.get(0), R.id.tv_payWayName));

		// the Alipay wallet is on the device; the pay stand-in answers unpaid (6001): the page stays, silently
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.eg.android.AlipayGphone"));
		pay.get().findViewById(R.id.pay_btn).performClick();
		// The server records one signing per pay attempt; the extra 300 ms lets the wallet's
		// answer arrive before the page is checked for finishing or a toast.
		waitFor(() -> payments(id).size() == 1, 5000);
		runFor(300);
		assertEquals("alipay", payments(id).get(0).getString("channel"));
		assertFalse(pay.get().isFinishing());
		assertEquals(null, toast());

		// WeChat: the server hands out the pay parameters, but WeChat is not installed
		pay.get().payWayItems.get(1).performClick();
		pay.get().findViewById(R.id.pay_btn).performClick();
		waitFor(() -> "当前微信版本不支持，请升级到微信最新版本~".equals(toast()), 5000);
		assertEquals("wxpay", payments(id).get(1).getString("channel"));
		// Pausing and resuming acts as a return from the WeChat attempt, which makes the page ask
		// whether the payment was completed.
		pay.pause().resume();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您是否完成支付？", text(ask.findViewById(android.R.id.content), R.id.content_tv));
		// Answering no on negtive_btn keeps the page open, and the server still holds status 5 for
		// the unpaid prepay order.
		ask.findViewById(R.id.negtive_btn).performClick();
		assertFalse(pay.get().isFinishing());
		assertEquals(5, order(id).getIntValue("status"));

		// a paid answer set here: the stand-in notifies the server, the page goes back, the detail reloads it paid
		com.alipay.sdk.app.ag.setAnswer("9000", "支付成功");
		try {
			pay.get().payWayItems.get(0).performClick();
			pay.get().findViewById(R.id.pay_btn).performClick();
			// A paid answer makes the pay page finish on its own after the server is told.
			waitFor(() -> pay.get().isFinishing(), 5000);
		} finally {
			com.alipay.sdk.app.ag.setAnswer("6001", "用户取消");
		}
		assertEquals("支付成功~", toast());
		// receiveResult hands the pay page's result code to the detail page as onActivityResult
		// would, and the detail page then reloads the order.
		shadowOf(detail).receiveResult(toPay, shadowOf(pay.get()).getResultCode(), null);
		waitFor(() -> "已支付".equals(text(detail, R.id.orderStatus_tv)), 5000);
		assertTrue(order(id).getBooleanValue("paid"));
	}

	@Test
	public void orderListRetriesPullsPagesAndDeletes() throws Exception {
		signIn("13900000804", "pw800804");
		String live = AppConfig.serverUrl;
		// closedPortUrl returns a loopback URL with no listener, so the list's first load fails at
		// once with a refused connection.
		AppConfig.serverUrl = closedPortUrl(); // the network is down when the list opens
		OrderListActivity empty = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// withText finds the retry label while it may still be hidden; the wait then holds until
		// the failure makes it shown.
		View retry = withText(empty.netContainer, "点击重试");
		waitFor(() -> retry.isShown(), 5000);
		// The live URL is restored before the retry, so the retry reaches the server and finds no
		// orders for this new account.
		AppConfig.serverUrl = live;
		retry.performClick();
		waitFor(() -> empty.noOrderView.getVisibility() == View.VISIBLE, 5000);

		// Five orders are booked for stays 1 to 5 days ahead, and the first one is cancelled on
		// the server.
		String cancelled = book("003302", "R1", "RP1", 1, 1);
		for (int i = 2; i <= 5; i++) book("003302", "R1", "RP1", i, 1);
		ProtocolRequests.cancelOrder(orderWithId(cancelled));
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// With five orders the first page holds four, and the footer counted below is the
		// load-more row for the fifth.
		waitFor(() -> list.orderAdapter != null && list.orderAdapter.getCount() == 4, 5000);
		ListView rows = (ListView) list.orderListView.getRefreshableView();
		assertEquals(1, rows.getFooterViewsCount());

		// a new order, then the list is pulled down past its header and let go
		String newest = book("003302", "R1", "RP1", 6, 1);
		// The refresh header's label is reached by fixed child indices, so a change in the header
		// layout breaks this lookup.
		TextView label = (TextView) ((ViewGroup) ((ViewGroup) list.orderListView.getChildAt(0)).getChildAt(1)).getChildAt(0);
		// A drag from y 10 past 80 to 200 pulls the header beyond its threshold, so the label
		// switches to 松开刷新 while the finger is still down.
		drag(list.orderListView, 10, 80, 200);
		assertEquals("松开刷新", label.getText().toString());
		release(list.orderListView, 200);
		assertEquals("正在刷新...", label.getText().toString());
		// Once the refresh lands, the order booked just now is at the top.
		waitFor(() -> newest.equals(((Order) list.orderAdapter.getItem(0)).getOrderId()), 5000);
		assertEquals("下拉刷新", label.getText().toString());
		assertTrue(((TextView) ((ViewGroup) label.getParent()).getChildAt(1)).getText().toString().startsWith("最后更新："));
		// A refresh reloads only the first page, so the count stays at four out of six orders.
		assertEquals(4, list.orderAdapter.getCount());

		list.moreOrderFootView.findViewById(R.id.moreOrder).performClick();
		// Load-more brings in the other two orders for a total of six; with nothing left, the
		// footer is removed.
		waitFor(() -> list.orderAdapter.getCount() == 6, 5000);
		assertEquals(0, rows.getFooterViewsCount());
		// Index 5 is the oldest order, the cancelled one, so the list runs from newest to oldest.
		assertEquals(cancelled, ((Order) list.orderAdapter.getItem(5)).getOrderId());

		// long press: an open order can't be deleted, the cancelled one can
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		// Entry 0 of the long-press choice list is delete.
		pick(ShadowDialog.getLatestDialog(), 0);
		assertEquals("订单进行中，不能删除", toast());
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 5, 5);
		pick(ShadowDialog.getLatestDialog(), 0);
		waitFor(() -> list.orderAdapter.getCount() == 5, 5000);
		assertEquals("删除订单成功", toast());
		// Deletion only sets a deleted flag on the server's record; the record itself stays.
		assertTrue(order(cancelled).getBooleanValue("deleted"));
	}

	@Test
	public void pullingAListWhoseOrdersAreGoneShowsNoOrders() throws Exception {
		signIn("13900000871", "pw800871");
		String gone = book("003302", "R1", "RP1", 1, 1);
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		waitFor(() -> list.orderAdapter != null && list.orderAdapter.getCount() == 1, 5000);

		// the only order is cancelled and deleted elsewhere, then the list is pulled down and let go
		ProtocolRequests.cancelOrder(orderWithId(gone));
		ProtocolRequests.deleteOrder(gone);
		TextView label = (TextView) ((ViewGroup) ((ViewGroup) list.orderListView.getChildAt(0)).getChildAt(1)).getChildAt(0);
		drag(list.orderListView, 10, 80, 200);
		release(list.orderListView, 200);
		assertEquals("正在刷新...", label.getText().toString());
		// The refresh comes back empty, so noOrderView shows and the adapter is cleared to zero
		// rows.
		waitFor(() -> list.noOrderView.getVisibility() == View.VISIBLE, 5000);
		assertEquals("下拉刷新", label.getText().toString());
		assertEquals(0, list.orderAdapter.getCount());
	}

	@Test
	public void orderDetailCancelsAndTellsTheList() throws Exception {
		signIn("13900000805", "pw800805");
		String id = book("002201", "R2", "RP1", 2, 1);
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		waitFor(() -> list.orderAdapter != null, 5000);
		ListView rows = (ListView) list.orderListView.getRefreshableView();
		// A click on row 0 starts the detail page for a result; that intent is taken from the
		// list's shadow so the result can be handed back to the list.
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		ActivityController<OrderDetailActivity> dc = Robolectric.buildActivity(OrderDetailActivity.class, open).setup();
		OrderDetailActivity detail = dc.get();
		waitFor(() -> detail.order != null, 5000);
		assertEquals("预订成功", text(detail, R.id.orderStatus_tv));
		assertEquals("取消订单", text(detail, R.id.orderDeal_btn));

		// the entries of the page: route, call, comment, share
		detail.findViewById(R.id.hotelAddress_tv).performClick();
		assertTrue(nextActivity() instanceof com.selvavik.hotel.view.HotelRouteActivity);
		detail.findViewById(R.id.tel_view).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		detail.findViewById(R.id.comment_view).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("CommentActivity"));
		detail.titleBar.findViewById(R.id.rightView).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		detail.orderDealBtn.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要取消这个订单吗？", text(confirm.findViewById(android.R.id.content), R.id.content_tv));
		confirm.findViewById(R.id.positive_btn).performClick();
		// The wait holds until three changes have landed together: the status text, the order no
		// longer local, and status 1.
		waitFor(() -> "已取消".equals(text(detail, R.id.orderStatus_tv)) && !detail.order.isLocalOrder() && detail.order.getStatus() == 1, 5000);
		assertEquals("订单已取消~", toast());
		assertEquals(1, order(id).getIntValue("status"));

		// goBack sets the detail page's result; handing it to the list through receiveResult
		// updates row 0 to 已取消 without a reload.
		detail.goBack();
		shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("已取消", ((Order) list.orderAdapter.getItem(0)).getStatusDesc());
	}

	@Test
	public void alipayPluginIsDownloadedFromTheUpdateService() throws Exception {
		// The plugin download is pointed at a path on the test server, which serves the archive.
		AppConfig.alipayUpdateUrl = server.baseUrl() + "/msp/x.htm";
		signIn("13900000806", "pw800806");
		String id = book("002201", "R1", "RP2", 5, 1);
		OrderDetailActivity detail = openOrder(id);
		detail.findViewById(R.id.next_btn).performClick();
		OrderPayActivity pay = (OrderPayActivity) nextActivity();
		waitFor(() -> pay.payWayItems.size() == 2, 5000);
		// No wallet package is installed, so paying offers the plugin instead of opening the
		// wallet.
		pay.findViewById(R.id.pay_btn).performClick(); // no Alipay on the device
		// The wait requires a negtive_btn, so it holds until the latest dialog is the install
		// offer rather than any earlier dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.negtive_btn) != null, 5000);
		Dialog offer = ShadowDialog.getLatestDialog();
		// The offer's install label sits on its negtive_btn.
		assertEquals("安装快捷支付", text(offer.findViewById(android.R.id.content), R.id.negtive_btn));
		offer.findViewById(R.id.negtive_btn).performClick();
		// The download service is only recorded as started, so it is built and given startCommand
		// by hand to make it run.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(com.selvavik.hotel.pay.DownloadAlipayService.class.getName(), start.getComponent().getClassName());

		com.selvavik.hotel.pay.DownloadAlipayService service = Robolectric.buildService(com.selvavik.hotel.pay.DownloadAlipayService.class, start)
				.create().startCommand(0, 1).get();
		// The service writes its download to temp.apk in the cache directory, and the install
		// intent must point at that file.
		java.io.File apk = new java.io.File(service.getCacheDir(), "temp.apk");
		// The wait allows 10 seconds, since the install activity starts only after the whole
		// download has finished.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The file must be a readable zip containing assets/version.txt, which shows the archive
		// was saved whole.
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(apk)) {
			assertNotNull(zip.getEntry("assets/version.txt"));
		}
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void roomTapDialsPhoneRoomsAndLogsInBeforeBooking() throws Exception {
		// a phone-booking room offers its numbers; the one picked is dialled
		HotelDetailActivity phoneHotel = openHotel("003301", 1, 2);
		// Hotel 003301's first room is a phone-booking room, so tapping it opens a list of numbers
		// instead of booking.
		clickRoom(phoneHotel, 0);
		Dialog numbers = ShadowDialog.getLatestDialog();
		assertEquals("拨打电话", text(numbers.findViewById(android.R.id.content), R.id.title_tv));
		// Entry 1 is the second number, which is dialled as tel:400-820-0003.
		pick(numbers, 1);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-0003", dial.getDataString());

		// an online room asks a logged-out user to log in first, then goes on to confirm
		register("13900000807", "pw800807");
		HotelDetailActivity detail = openHotel("002204", 1, 2);
		clickRoom(detail, 0);
		Activity login = nextActivity();
		assertTrue(login instanceof com.selvavik.hotel.view.PhoneLoginCommitActivity);
		((TextView) login.findViewById(R.id.username_tv)).setText("13900000807");
		((TextView) login.findViewById(R.id.password_tv)).setText("pw800807");
		login.findViewById(R.id.login_tv).performClick();
		// After logging in, the booking continues to the confirm page without another room tap.
		assertTrue(nextActivity() instanceof OrderConfirmActivity);
	}

	@Test
	public void guestNamesAndContactPhoneAreCheckedBeforeCreating() throws Exception {
		signIn("13900000808", "pw800808");
		HotelDetailActivity detail = openHotel("002203", 1, 2);
		clickRoom(detail, 0);
		OrderConfirmActivity confirm = (OrderConfirmActivity) nextActivity();
		String price = text(confirm, R.id.btmprice_tv);
		row(confirm.orderFormContainer, "房间数").performClick();
		pick(ShadowDialog.getLatestDialog(), 1);
		waitFor(() -> !text(confirm, R.id.btmprice_tv).equals(price), 5000);
		List<HuoliInputItem> guests = rows(confirm.orderFormContainer, "入住人");
		HuoliInputItem phone = row(confirm.orderFormContainer, "联系电话");
		View next = confirm.findViewById(R.id.next_btn);

		// With two rooms and the second guest row empty, the first check fails on the missing
		// guest name.
		next.performClick(); // the second room has no guest
		assertEquals("请填写完整入住人姓名~", toast());
		guests.get(1).setText("tester"); // the same guest in both rooms
		next.performClick();
		assertEquals("每间房应填写不同的姓名~", toast());
		guests.get(1).setText("test"); // a name inside another is a different name
		// The ten-digit number passes the name checks and fails on the phone check.
		phone.setText("1390000080"); // ten digits
		next.performClick();
		assertEquals("请填写正确的联系电话~", toast());
		// Eleven digits are not enough here; a number that does not start with 1 fails the same
		// check.
		phone.setText("23900000808"); // not a mobile number
		next.performClick();
		assertEquals("请填写正确的联系电话~", toast());
		runFor(300);
		// No page was started and no order for hotel 002203 reached the server, so every failed
		// check stopped before creating.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
		for (String o : server.orders()) assertFalse(o.contains("\"hid\":\"002203\""));
	}

	@Test
	public void choicesReverifyAndARefusedRoomCountKeepsTheOrder() throws Exception {
		signIn("13900000809", "pw800809");
		HotelDetailActivity detail = openHotel("002202", 1, 2);
		clickRoom(detail, 0);
		OrderConfirmActivity confirm = (OrderConfirmActivity) nextActivity();
		int price = money(text(confirm, R.id.btmprice_tv));

		// the new user's coupon: the server prices the stay again with it
		row(confirm.orderFormContainer, "优惠券").performClick();
		pick(ShadowDialog.getLatestDialog(), 1);
		// The chosen coupon takes 20 off, and the wait holds until the server's new total equals
		// the old one minus 20.
		waitFor(() -> money(text(confirm, R.id.btmprice_tv)) == price - 20, 5000);
		assertEquals("新用户立减20元", row(confirm.orderFormContainer, "优惠券").getText());

		// meanwhile the other rooms of the type are booked: two rooms are refused, the page keeps one
		book("002202", "R1", "RP1", 1, 5);
		row(confirm.orderFormContainer, "房间数").performClick();
		pick(ShadowDialog.getLatestDialog(), 1);
		waitFor(() -> "该房型仅剩1间".equals(toast()), 5000);
		assertEquals("1间", row(confirm.orderFormContainer, "房间数").getText());
		// After the refusal the page keeps one room and the coupon, so the total stays at the
		// one-room price minus 20.
		assertEquals(price - 20, money(text(confirm, R.id.btmprice_tv)));
		assertEquals(1, confirm.order.getRoomNum());
	}

	@Test
	public void webOrderIsKeptOnTheDeviceWhenTheUploadFails() throws Exception {
		OrderConfirmActivity confirm = webConfirm("13900000811", 3);
		// A server order for a stay one day ahead, created before the chain booking, so it appears
		// below the kept order.
		String listed = book("002204", "R2", "RP1", 1, 1);
		String live = AppConfig.serverUrl;
		AppConfig.serverUrl = closedPortUrl(); // the app's server is out of reach, the chain's site is not
		try {
			confirm.findViewById(R.id.next_btn).performClick();
			Activity success = nextActivity();
			// The chain booking still succeeds; only the upload to the app's server fails.
			String outId = JSON.parseObject(server.chainOrders().get(server.chainOrders().size() - 1)).getString("order_id");
			List<Order> kept = OrderDao.getInstance(RuntimeEnvironment.getApplication()).getRecentOrders();
			assertEquals(1, kept.size());
			// The order kept on the device carries the chain's order_id as its outOid and is
			// marked local.
			assertEquals(outId, kept.get(0).getOutOid());
			assertTrue(kept.get(0).isLocalOrder());
			for (String o : server.orders()) assertFalse(o.contains(outId));

			// the server back in reach: the list shows the kept order by its time, before the server's older one
			AppConfig.serverUrl = live;
			OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
			waitFor(() -> list.orderAdapter != null && list.orderAdapter.getCount() == 2, 5000);
			// The kept order is newer than the listed one, so merging by creation time puts it
			// first.
			assertEquals(outId, ((Order) list.orderAdapter.getItem(0)).getOutOid());
			assertEquals(listed, ((Order) list.orderAdapter.getItem(1)).getOrderId());

			success.findViewById(R.id.next_btn).performClick();
			OrderDetailActivity detail = (OrderDetailActivity) nextActivity();
			assertEquals(outId, detail.order.getOutOid());
			assertEquals("预订成功", text(detail, R.id.orderStatus_tv));
		} finally {
			AppConfig.serverUrl = live;
			// Local orders persist across tests in the process, so they are removed here whether
			// the test passed or failed.
			OrderDao dao = OrderDao.getInstance(RuntimeEnvironment.getApplication());
			for (Order o : dao.getRecentOrders()) dao.deleteOrder(o);
		}
	}

	@Test
	public void localOrdersAreMergedIntoTheListByCreationTime() throws Exception {
		signIn("13900000810", "pw800810");
		String older = book("002204", "R2", "RP1", 1, 1);
		String newer = book("002204", "R2", "RP1", 2, 1);
		OrderDao dao = OrderDao.getInstance(RuntimeEnvironment.getApplication());
		// Local orders are dated 2099 and 2000 so they sort before and after both server orders.
		dao.saveOrder(localOrder("YT-new", "001101", 3, "2099-01-01 00:00:00"));
		dao.saveOrder(localOrder("YT-old", "001102", 4, "2000-01-01 00:00:00"));
		// kept on the device before its upload went through: the same hotel and check-in as a listed order
		dao.saveOrder(localOrder("", "002204", 2, "2001-01-01 00:00:00"));

		// The third local order has the same hotel and check-in as the server order newer, so the
		// list shows four rows, not five.
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		waitFor(() -> list.orderAdapter != null, 5000);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.orderAdapter.getCount(); i++) {
			Order o = (Order) list.orderAdapter.getItem(i);
			shown.add(o.isLocalOrder() ? o.getOutOid() : o.getOrderId());
		}
		assertEquals(java.util.Arrays.asList("YT-new", newer, older, "YT-old"), shown);

		// a local order is deleted on the device
		ListView rows = (ListView) list.orderListView.getRefreshableView();
		// Row 0 is the local YT-new order; deleting it changes only the device, so three rows
		// remain.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		pick(ShadowDialog.getLatestDialog(), 0);
		assertEquals(3, list.orderAdapter.getCount());
		// Three local orders were saved and one was deleted, leaving two, including the one the
		// list never showed.
		assertEquals(2, dao.getRecentOrders().size());
		for (Order o : dao.getRecentOrders()) dao.deleteOrder(o);
	}

	// ---------------------------------------------------------------- helpers

	/** A chain-site hotel's room booked up to its confirm page, the member logged in on the chain's login page. */
	static OrderConfirmActivity webConfirm(String phone, int in) throws Exception {
		// The password is "pw" plus the phone number from its sixth digit on, e.g. "13900000811"
		// gives "pw000811".
		signIn(phone, "pw" + phone.substring(5));
		// Hotel 001101 books through the chain site, so a room tap opens a web page instead of the
		// confirm page.
		HotelDetailActivity detail = openHotel("001101", in, in + 1);
		clickRoom(detail, 0);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		android.webkit.WebView view = web.get().findViewById(R.id.webView);
		// The web page's client is fed the URL its submit would load, carrying the chain login's
		// username and password parameters, and the page handles that URL by finishing.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"innmall://localgetparam?localparam=username:13800000001,passwd:yt123456&localAction=submit");
		assertTrue(web.get().isFinishing());
		// The web page's lifecycle is ended before the confirm page is taken, so only one activity
		// is live afterwards.
		web.pause().stop().destroy();
		return (OrderConfirmActivity) nextActivity();
	}

	/** The hotel's detail page for a stay from today + in to today + out, with its rooms listed. */
	static HotelDetailActivity openHotel(String hid, int in, int out) throws Exception {
		// Only the hid is set; the detail page loads everything else about the hotel itself.
		Hotel h = new Hotel();
		h.setHid(hid);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HotelDetailActivity.class).putExtra("hotel", h)
				.putExtra("in", LocalDate.now().plusDays(in).toString()).putExtra("out", LocalDate.now().plusDays(out).toString());
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, i).setup().get();
		ListView rooms = detail.findViewById(R.id.fastRoomlistview);
		// The room list loads asynchronously; the wait holds until the list is visible and has at
		// least one visible book button.
		waitFor(() -> rooms.getVisibility() == View.VISIBLE && find(rooms, R.id.order_btn, new ArrayList<>()).size() > 0, 10000);
		return detail;
	}

	static void clickRoom(HotelDetailActivity detail, int index) {
		// index counts the visible book buttons in tree order, so 0 is the first listed room.
		find(detail.findViewById(R.id.fastRoomlistview), R.id.order_btn, new ArrayList<>()).get(index).performClick();
	}

	/**
	 * A depth-first walk that adds each view with the id whose own visibility is VISIBLE; the
	 * visibility of its parents is not checked.
	 */
	static List<View> find(View v, int id, List<View> out) {
		if (v.getId() == id && v.getVisibility() == View.VISIBLE) out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
		}
		return out;
	}

	/**
	 * created orders the list merge; the stay is one night starting in days from today.
	 */
	static Order localOrder(String outOid, String hid, int in, String created) {
		Order o = new Order();
		o.setOutOid(outOid);
		o.setHid(hid);
		o.setHotelName("本地订单");
		o.setCheckIn(LocalDate.now().plusDays(in).toString());
		o.setCheckOut(LocalDate.now().plusDays(in + 1).toString());
		o.setCreateTime(created);
		o.setBookingType(0);
		o.setStatus(0);
		o.setStatusDesc("预订成功");
		o.setLocalOrder(true);
		return o;
	}

	/** An account the server holds, not logged in on the device. */
	static void register(String phone, String password) {
		// A password SMS is requested first so the server has a code to hand back through smsCode.
		ProtocolRequests.sendPasswordMessage(phone, "0");
		com.selvavik.hotel.model.RegisterInfo info = new com.selvavik.hotel.model.RegisterInfo();
		info.setPhone(phone);
		info.setPassword(password);
		info.setName("tester");
		info.setValidCode(server.smsCode(phone));
		ProtocolRequests.registerUser(info);
	}

	static OrderDetailActivity openOrder(String id) throws Exception {
		// The order is opened by its id, and the wait holds until the page has fetched it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("oid", id).putExtra("mode", 1);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		waitFor(() -> detail.order != null, 5000);
		return detail;
	}

	/** The server's own record of an order. */
	static JSONObject order(String id) {
		// A linear scan over the server's recorded orders, matched on innerId; null if none
		// matches.
		for (String o : server.orders()) {
			JSONObject j = JSON.parseObject(o);
			if (id.equals(j.getString("innerId"))) return j;
		}
		return null;
	}

	/** The pay signings the server handed out for an order. */
	static List<JSONObject> payments(String id) {
		List<JSONObject> out = new ArrayList<>();
		for (String p : server.payments()) {
			JSONObject j = JSON.parseObject(p);
			// A signing belongs to an order when its tradeNo equals the order's id; the list keeps
			// the order in which signings were recorded.
			if (id.equals(j.getString("tradeNo"))) out.add(j);
		}
		return out;
	}

	/**
	 * An Order holding only its id, which is all cancelOrder is given here.
	 */
	static Order orderWithId(String id) {
		Order o = new Order();
		o.setOrderId(id);
		return o;
	}

	/**
	 * A minimal package record whose name is all the package-manager check needs.
	 */
	static android.content.pm.PackageInfo packageInfo(String name) {
		android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
		p.packageName = name;
		p.applicationInfo = new android.content.pm.ApplicationInfo();
		p.applicationInfo.packageName = name;
		return p;
	}

	/** A local URL where nothing listens. */
	static String closedPortUrl() throws Exception {
		// Port 0 lets the system pick a free loopback port; the socket closes on return, so
		// nothing listens there afterwards.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}
	}

	static View withText(View v, String text) {
		// contentEquals compares the CharSequence directly; the first match in depth-first order
		// is returned, or null.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Every touch lands at x 100 with the same down and event time, and the event is recycled
		// after dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger put down at from, moved past to, then to again. */
	static void drag(View v, float from, float past, float to) {
		touch(v, MotionEvent.ACTION_DOWN, from);
		touch(v, MotionEvent.ACTION_MOVE, past);
		touch(v, MotionEvent.ACTION_MOVE, to);
	}

	static void release(View v, float at) {
		touch(v, MotionEvent.ACTION_UP, at);
	}

	/** The activity the app started next, once it has been asked for. */
	static Activity nextActivity() throws Exception {
		// followStartedActivity, from AppTestBase, builds the started activity once the wait has
		// seen one queued.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
		return followStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	static int money(String s) {
		// Strips every non-digit and parses the rest, so "￥1,234" gives 1234; a string with no
		// digits throws NumberFormatException.
		return Integer.parseInt(s.replaceAll("[^0-9]", ""));
	}

	/** The form rows labelled so, in order. */
	static List<HuoliInputItem> rows(View v, String label) {
		List<HuoliInputItem> out = new ArrayList<>();
		// The walk does not look inside a HuoliInputItem, so nested items are never matched twice.
		if (v instanceof HuoliInputItem) {
			if (label.equals(text(v, R.id.label_tv))) out.add((HuoliInputItem) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rows(((ViewGroup) v).getChildAt(i), label));
		}
		return out;
	}

	static HuoliInputItem row(View v, String label) {
		// Throws IndexOutOfBoundsException when no row has that label.
		return rows(v, label).get(0);
	}

	/** Picks an entry of a CustomAlertDialog's choice list. */
	static void pick(Dialog d, int position) {
		ListView list = d.findViewById(R.id.listview);
		// The click is made with a null view, so only the position reaches the dialog's listener.
		list.performItemClick(null, position, position);
	}

	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// Reads the text view with id text from the latest toast's view; null when no toast has
		// been shown.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	/** An order booked through the app's own create request (a precondition, not the booking job). */
	static String book(String hid, String room, String plan, int in, int rooms) {
		Order o = new Order();
		o.setHid(hid);
		o.setRoomType(room);
		o.setRatePlanId(plan);
		o.setCheckIn(LocalDate.now().plusDays(in).toString());
		o.setCheckOut(LocalDate.now().plusDays(in + 1).toString());
		o.setRoomNum(rooms);
		o.setRealCheckName("王五");
		o.setRealCheckPhone("13900000009");
		OrderCreateInfo info = ProtocolRequests.createOrder(o);
		// A create answer with stat other than 1 fails the test, showing the server's msg.
		assertEquals(info.getMsg(), 1, info.getStat());
		return info.getInnerId();
	}
}
