package com.selvavik.hotel.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.app.AppSetup;
import com.selvavik.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.selvavik.hotel.app.photo.model.PhotoItem;
import com.selvavik.hotel.app.photo.view.PhotoItemLayout;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.data.ConsumerServiceDao;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.view.SwitchActivity;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.view.consumerservice.ConsumerServicePhotoActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import uk.co.senab.bitmapcache.BitmapLruCache;

/** Customer-service chat, the photo picker and viewer it uses, and push messages. */
public class ServiceChatTest extends AppTestBase {

	static ListView listOf(Activity a) {
		return (ListView) a.findViewById(R.id.lv_service_center);
	}

	static List<ConsumerServiceMsgModel> messages(Activity a) {
		ListAdapter ad = listOf(a).getAdapter();
		List<ConsumerServiceMsgModel> out = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++) {
			if (ad.getItem(i) instanceof ConsumerServiceMsgModel) out.add((ConsumerServiceMsgModel) ad.getItem(i));
		}
		return out;
	}

	static ConsumerServiceMsgModel find(Activity a, String type, String text) {
		for (ConsumerServiceMsgModel m : messages(a)) if (type.equals(m.getMsgtype()) && text.equals(m.getText())) return m;
		return null;
	}

	static ConsumerServiceMsgModel stored(String type, String text, String msgid, int sent) {
		ConsumerServiceMsgModel m = new ConsumerServiceMsgModel(type, text);
		m.setMsgid(msgid);
		m.setIsSended(sent);
		m.setIsReaded(1);
		m.setSendTime("2024-05-01 10:00:00");
		return m;
	}

	/** The row the chat's adapter shows for a message. */
	static View rowOf(Activity a, ConsumerServiceMsgModel m) {
		ListView lv = listOf(a);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) == m) return lv.getAdapter().getView(i, null, lv);
		}
		return null;
	}

	/**
	 * A new user on a device with no chat history. The app keeps its database in a process-wide singleton
	 * (HotelCacheDatabase), which outlives a Robolectric test, so rows of an earlier test are deleted here.
	 */
	static void freshChat(String phone) {
		signIn(phone, "secret1");
		for (List<ConsumerServiceMsgModel> rows; (rows = ConsumerServiceDao.queryMessages(Integer.MAX_VALUE)) != null; ) {
			for (ConsumerServiceMsgModel m : rows) ConsumerServiceDao.deleteMessage(m.getMsgid());
		}
	}

	/** The chat: a greeting, a message sent, the service's answer polled and reported read, links, history on return. */
	@Test
	public void sendMessageSeeAnswerAfterPoll() throws Exception {
		freshChat("13900000011");
		ActivityController<ConsumerServiceActivity> c = Robolectric.buildActivity(ConsumerServiceActivity.class).setup();
		ConsumerServiceActivity a = c.get();
		waitFor(() -> messages(a).size() == 1, 5000);
		assertEquals("您好，有问题请在这里反馈", messages(a).get(0).getText());
		EditText input = (EditText) a.findViewById(R.id.edt_service_center_input);
		input.setText("请问发票怎么开");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> find(a, "text", "发票请在退房时向酒店前台索取。") != null, 8000);
		assertEquals(1, find(a, "user_text", "请问发票怎么开").getIsSended());
		// the answer shown is reported read
		waitFor(() -> server.chatMessages("13900000011").stream().anyMatch(j -> j.contains("发票请在退房时") && j.contains("\"read\":true")), 5000);
		// an answer with links: a sendmsg link sends its message for the user
		input.setText("帮助");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> messages(a).stream().anyMatch(m -> m.getText().contains("您可能想问")), 8000);
		ConsumerServiceMsgModel links = messages(a).stream().filter(m -> m.getText().contains("您可能想问")).findFirst().get();
		ViewGroup linkRows = (ViewGroup) rowOf(a, links).findViewById(R.id.links_view);
		assertEquals("如何取消订单   ", ((TextView) linkRows.getChildAt(0)).getText().toString());
		linkRows.getChildAt(0).performClick();
		waitFor(() -> find(a, "text", "未入住的订单可在订单详情页取消。") != null, 8000);
		assertEquals(1, find(a, "user_text", "取消").getIsSended());
		c.pause().stop().destroy();
		// opened again, the chat reads its history back: each message once, the sent one still sent
		ConsumerServiceActivity b = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
		waitFor(() -> messages(b).size() == 6, 5000);
		runFor(300);
		assertEquals(6, messages(b).size());
		assertEquals(1, find(b, "user_text", "请问发票怎么开").getIsSended());
		assertNotNull(find(b, "text", "发票请在退房时向酒店前台索取。"));
	}

	/** History paging: scrolled to the top, the chat reads the page before the oldest shown row until none is left. */
	@Test
	public void historyPagesBackWithoutRepeats() throws Exception {
		freshChat("13900000012");
		for (int i = 0; i < 25; i++) ConsumerServiceDao.saveMessage(stored("user_text", "历史" + i, "h" + i, 1));
		ConsumerServiceActivity a = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
		ListView lv = listOf(a);
		waitFor(() -> messages(a).size() == 20, 5000);
		assertEquals("历史24", messages(a).get(19).getText());
		runFor(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the page's jump to its newest row
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out at the top
		CommentTest.drag(lv, 60, 200);
		waitFor(() -> messages(a).size() >= 25 && lv.getHeaderViewsCount() == 0, 5000);
		runFor(300);
		Set<String> texts = new HashSet<>();
		for (ConsumerServiceMsgModel m : messages(a)) texts.add(m.getText());
		assertEquals(25, messages(a).size());
		assertEquals(25, texts.size());
		assertEquals("历史0", messages(a).get(0).getText());
	}

	/**
	 * Message status: an unsent message read back from history shows as failed; resent it is sent, also when the
	 * server already has it ("重复的消息"); a deleted message leaves the list, the database and the server's chat.
	 */
	@Test
	public void messageStatusResendAndDelete() throws Exception {
		freshChat("13900000013");
		ProtocolRequests.uploadMessage("g-arrived", "text", "已到达", "");
		ConsumerServiceDao.saveMessage(stored("user_text", "已到达", "g-arrived", 0));
		ConsumerServiceDao.saveMessage(stored("user_text", "未发出", "g-lost", 0));
		ConsumerServiceActivity a = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
		waitFor(() -> find(a, "user_text", "未发出") != null && find(a, "text", "已收到您的消息，客服会尽快回复您。") != null, 5000);
		for (String text : new String[] { "未发出", "已到达" }) {
			ConsumerServiceMsgModel m = find(a, "user_text", text);
			assertEquals(2, m.getIsSended());
			View failed = rowOf(a, m).findViewById(R.id.iv_service_center_upload_failed);
			assertEquals(View.VISIBLE, failed.getVisibility());
			failed.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			waitFor(() -> m.getIsSended() == 1, 5000);
			assertTrue(server.chatMessages("13900000013").stream().anyMatch(j -> j.contains("\"msgid\":\"" + m.getMsgid() + "\"")));
		}
		ArrayList<ConsumerServiceMsgModel> kept = ConsumerServiceDao.queryMessages(Integer.MAX_VALUE);
		for (ConsumerServiceMsgModel m : kept) if (m.getMsgtype().startsWith("user")) assertEquals(1, m.getIsSended());
		// a sent message deleted: gone from the list, the database and the server's chat
		ConsumerServiceMsgModel sent = find(a, "user_text", "未发出");
		rowOf(a, sent).findViewById(R.id.fl_service_center_content).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertFalse(messages(a).contains(sent));
		waitFor(() -> ConsumerServiceDao.queryMessages(Integer.MAX_VALUE).stream().noneMatch(m -> m.getMsgid().equals(sent.getMsgid()))
				&& server.chatMessages("13900000013").stream().anyMatch(j -> j.contains(sent.getMsgid()) && j.contains("\"deleted\":true")), 5000);
	}

	/** Pick photos in the album (at most 3), send them to the chat, and page through them in the viewer. */
	@Test
	public void pickPhotosSendAndView() throws Exception {
		freshChat("13900000014");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CommentTest.addDevicePhotos("p0.jpg", "p1.jpg", "p2.jpg", "p3.jpg");
		ConsumerServiceActivity a = Robolectric.buildActivity(ConsumerServiceActivity.class).setup().get();
		waitFor(() -> messages(a).size() == 1, 5000);
		a.findViewById(R.id.btn_service_center_extra).performClick();
		a.findViewById(R.id.selphoto).performClick();
		Intent pick = CommentTest.startedForResult(a);
		ActivityController<PhotoAlbumSelectionActivity> albumRun = Robolectric.buildActivity(PhotoAlbumSelectionActivity.class, pick).setup();
		PhotoAlbumSelectionActivity album = albumRun.get();
		runFor(300);
		GridView grid = CommentTest.find(album.findViewById(R.id.frag_primary), GridView.class);
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) grid.getChildAt(i).performClick();
		runFor(100);
		assertEquals("每次选取请不要超过3张", CommentTest.toastText());
		assertEquals("确定 (3)", ((android.widget.Button) album.findViewById(R.id.bt_album_confirm)).getText().toString());
		album.findViewById(R.id.bt_album_confirm).performClick();
		@SuppressWarnings("unchecked")
		ArrayList<String> paths = (ArrayList<String>) shadowOf(album).getResultIntent().getSerializableExtra("albums");
		assertEquals(3, paths.size());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		albumRun.pause().stop().destroy(); // the finished album ends, and with it this pick (the selection is app-wide)
		waitFor(() -> find(a, "text", "收到您发送的图片，客服会尽快查看。") != null, 8000);
		for (String p : paths) assertEquals(1, find(a, "user_image", p).getIsSended());
		runFor(200);
		rowOf(a, find(a, "user_image", paths.get(1))).findViewById(R.id.fl_service_center_content).performClick();
		ConsumerServicePhotoActivity viewer = (ConsumerServicePhotoActivity) followStartedActivity();
		android.widget.TextView title = (android.widget.TextView) viewer.findViewById(R.id.center_tv);
		assertEquals("2/3", title.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.hvp_consumer_service_center_photo);
		pager.setCurrentItem(2);
		assertEquals("3/3", title.getText().toString());
		// each page shows its photo, read from the file the message was sent from
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
			return pager.getChildCount() > 0;
		}, 3000);
	}

	/** A photo cell the grid reuses for another photo shows that photo, not the one it was loading before. */
	@Test
	public void reusedPhotoCellShowsItsNewPhoto() throws Exception {
		CommentTest.addDevicePhotos("p0.jpg", "p1.jpg");
		PhotoAlbumSelectionActivity album = Robolectric.buildActivity(PhotoAlbumSelectionActivity.class).setup().get();
		GridView grid = CommentTest.find(album.findViewById(R.id.frag_primary), GridView.class);
		PhotoItem a = (PhotoItem) grid.getAdapter().getItem(0), b = (PhotoItem) grid.getAdapter().getItem(1);
		BitmapLruCache cache = AppSetup.getInstance(album).getBitmapCache();
		waitFor(() -> cache.getFromMemoryCache(a.getCacheKey()) != null && cache.getFromMemoryCache(b.getCacheKey()) != null, 5000);
		cache.remove(a.getCacheKey());
		PhotoItemLayout cell = (PhotoItemLayout) grid.getAdapter().getView(0, grid.getChildAt(0), grid); // photo A loads again
		ExecutorService loads = AppSetup.getInstance(album).getExecutor();
		loads.shutdown();
		assertTrue(loads.awaitTermination(5, TimeUnit.SECONDS)); // A is loaded and handed to the cell's UI thread
		grid.getAdapter().getView(1, cell, grid); // meanwhile the cell is reused for photo B
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(cache.getFromMemoryCache(b.getCacheKey()), cell.getImageView().getDrawable());
	}

	/** A pass-through push shows a notification; its tap opens the pushed screen through SwitchActivity. */
	@Test
	public void pushedLinkOpensItsScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		MiPushClient.deliver(app, new MiPushMessage("p1", "客服回复", "您有一条新的客服消息", "reply",
				Collections.singletonMap("t", "customservice"), false));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 3000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertNotNull(nm.getNotificationChannel(n.getChannelId()));
		assertEquals("客服回复", n.extras.getString(Notification.EXTRA_TITLE));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SwitchActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
		Robolectric.buildActivity(SwitchActivity.class, tap).setup();
		assertTrue(followStartedActivity() instanceof ConsumerServiceActivity);
		// the alias follows the user's uid
		AppConfig.setUid("100777");
		waitFor(() -> MiPushClient.b(app).equals(Collections.singletonList("100777")), 3000);
	}
}
