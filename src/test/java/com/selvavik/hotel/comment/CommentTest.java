package com.selvavik.hotel.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavik.hotel.AppTestBase;
import com.selvavik.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.selvavik.hotel.app.photo.util.PhotoQuery;
import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.model.CommentCrawler;
import com.selvavik.hotel.model.CommentSummar;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.order.OrderDetailActivity;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.view.comment.CommentActivity;
import com.selvavik.hotel.view.comment.CommentCommitActivity;
import com.selvavik.hotel.view.comment.CommentPicEditActivity;
import com.selvavik.hotel.view.comment.CommentPicTagEditActivity;
import com.selvavik.hotel.view.comment.TagListActivity;
import com.yibai.hotel.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hotel comments: reading them (paged), writing one with a photo and tags; helpers shared with ServiceChatTest. */
public class CommentTest extends AppTestBase {

	/** A stay that began today (pay at the hotel), booked through the app's request: it may be commented. */
	static String bookToday(String hid) {
		Order o = new Order();
		o.setHid(hid);
		o.setRoomType("R1");
		o.setRatePlanId("RP1");
		o.setCheckIn(LocalDate.now().toString());
		o.setCheckOut(LocalDate.now().plusDays(1).toString());
		o.setRoomNum(1);
		o.setRealCheckName("tester");
		o.setRealCheckPhone("13900000001");
		OrderCreateInfo info = ProtocolRequests.createOrder(o);
		assertEquals(1, info.getStat());
		return info.getInnerId();
	}

	/** Photos on the device: MediaStore rows (Robolectric's media provider) with their JPEG files. */
	public static void addDevicePhotos(String... names) throws Exception {
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		for (String name : names) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xff3366cc);
			// written at the file MediaStore keeps for it (its DATA column), as a camera app would
			File file = new File(PhotoQuery.query(RuntimeEnvironment.getApplication().getContentResolver(), uri));
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
	}

	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The intent the activity started for a result, taken off both the activity's and the app's queues. */
	public static Intent startedForResult(Activity from) {
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	/** Waits for the next screen the app starts, then starts it. */
	static Activity next() throws Exception {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		return followStartedActivity();
	}

	/** The app's toasts carry their text in a custom view (widget/ToastUtils). */
	public static String toastText() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.text)).getText());
	}

	/** Opens a hotel's comments as its order does, and waits for the first page. */
	static CommentActivity openComments(String hid) throws Exception {
		Order order = new Order();
		order.setHid(hid);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("order", order);
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class, i).setup().get();
		waitFor(() -> list(a).getAdapter() != null && list(a).getTag() != null, 5000);
		return a;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.comment_list_view);
	}

	/** Draws the view as the screen would (a fault while drawing fails the test); returns the plain texts drawn. */
	static String draw(View v) {
		StringBuilder texts = new StringBuilder();
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.append(text);
				super.drawText(text, x, y, paint);
			}
		});
		return texts.toString();
	}

	/** A finger drawn over the view from one height to another. */
	public static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** Comment paging: the footer loads the next page (index from 0) until a short page; a pull reloads the first page. */
	@Test
	public void commentPagesAndRefresh() throws Exception {
		signIn("13900000002", "secret2");
		for (int i = 0; i < 20; i++) {
			Comment c = new Comment();
			c.hid = "001103";
			c.content = "点评" + i;
			c.picdata = new byte[0];
			assertTrue(ProtocolRequests.addComment(c).contains("\"stat\":1"));
		}
		CommentActivity a = openComments("001103");
		ListView lv = list(a);
		assertEquals(0, lv.getChildAt(0).getHeight()); // the pull header, at rest
		int rows = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
		assertEquals(20, lv.getAdapter().getCount() - rows);
		assertEquals("加载更多", ((TextView) a.findViewById(R.id.listview_foot_more)).getText().toString());
		lv.setSelection(lv.getAdapter().getCount() - 1);
		runFor(100);
		// scrolled on at the end of the list, the footer asks for the next page
		drag(lv, 150, 60);
		waitFor(() -> "已加载全部".equals(((TextView) a.findViewById(R.id.listview_foot_more)).getText().toString()), 5000);
		Set<String> seen = new HashSet<>();
		for (int p = lv.getHeaderViewsCount(); p < lv.getAdapter().getCount() - lv.getFooterViewsCount(); p++) {
			Object item = lv.getAdapter().getItem(p);
			seen.add(item instanceof CommentSummar ? ((CommentSummar) item).content : ((CommentCrawler) item).getContent());
		}
		assertEquals(23, seen.size());
		assertEquals(23, lv.getAdapter().getCount() - rows);
		// pulled down at the top: the first page again, in place of the pages shown
		lv.setSelection(0);
		runFor(100);
		drag(lv, 20, 190);
		waitFor(() -> lv.getAdapter().getCount() - rows == 20, 5000);
		assertEquals("加载更多", ((TextView) a.findViewById(R.id.listview_foot_more)).getText().toString());
	}

	/** A row reused for another comment while scrolling lays out that comment's tags on its picture, not the last one's. */
	@Test
	public void reusedRowTakesTheTagsOfItsNewComment() throws Exception {
		CommentActivity a = openComments("001102");
		ListView lv = list(a);
		int first = lv.getHeaderViewsCount();
		View row = lv.getAdapter().getView(first, null, lv);
		CommentSummar next = (CommentSummar) lv.getAdapter().getItem(first + 1);
		assertSame(row, lv.getAdapter().getView(first + 1, row, lv));
		assertSame(next.getTags(), row.findViewById(R.id.pic_view).getTag());
	}

	/**
	 * From a stay's order detail: the hotel's comments with score summary and crawled reviews, then a new comment
	 * with a photo from the album (cropped), a tag from the tag list on it, and a like; the list shows it.
	 */
	@Test
	public void writeCommentWithTagAndPhoto() throws Exception {
		signIn("13900000001", "secret1");
		String oid = bookToday("001101");
		addDevicePhotos("room.jpg");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("oid", oid).putExtra("mode", 1);
		Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		waitFor(() -> detail.findViewById(R.id.comment_view).isShown(), 5000);
		detail.findViewById(R.id.comment_view).performClick();
		CommentActivity comments = (CommentActivity) followStartedActivity();
		waitFor(() -> list(comments).getAdapter() != null, 5000);
		assertEquals("房间:", ((TextView) comments.findViewById(R.id.txt_service_title)).getText().toString());
		assertEquals("卫生:", ((TextView) comments.findViewById(R.id.txt_facility_title)).getText().toString());
		assertTrue(draw(comments.findViewById(R.id.inn_score_circle_progressbar)).matches("\\d\\.\\d"));
		ListAdapter shown = list(comments).getAdapter();
		assertTrue(shown.getItem(shown.getCount() - 1 - list(comments).getFooterViewsCount()) instanceof CommentCrawler);
		int before = shown.getCount();
		comments.findViewById(R.id.right_tv).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.txt_Album).performClick();
		Intent albumIntent = startedForResult(comments);
		ActivityController<PhotoAlbumSelectionActivity> albumRun = Robolectric.buildActivity(PhotoAlbumSelectionActivity.class, albumIntent).setup();
		PhotoAlbumSelectionActivity album = albumRun.get();
		runFor(300);
		GridView grid = find(album.findViewById(R.id.frag_primary), GridView.class);
		assertEquals(1, grid.getChildCount());
		// limit 1: the first pick closes the album
		grid.getChildAt(0).performClick();
		assertTrue(album.isFinishing());
		shadowOf(comments).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		albumRun.pause().stop().destroy();
		CommentPicEditActivity crop = (CommentPicEditActivity) followStartedActivity();
		crop.findViewById(R.id.right_tv).performClick();
		CommentPicTagEditActivity tagEdit = (CommentPicTagEditActivity) next();
		// a tap on the photo opens the overlay; its middle button makes a tag there
		View pic = tagEdit.findViewById(R.id.pic_view);
		int side = tagEdit.getWindowManager().getDefaultDisplay().getWidth();
		tap(pic, 40, 40);
		draw(pic);
		tap(pic, side / 2f, side / 2f);
		Intent tagIntent = startedForResult(tagEdit);
		TagListActivity tags = Robolectric.buildActivity(TagListActivity.class, tagIntent).setup().get();
		ExpandableListView tagList = (ExpandableListView) tags.findViewById(R.id.tag_list_view);
		waitFor(() -> tagList.getExpandableListAdapter() != null, 5000);
		String picked = ((TagsListModel.Tags) tagList.getExpandableListAdapter().getChild(0, 0)).name;
		tagList.performItemClick(null, 1, 0); // the first tag of the first group
		shadowOf(tagEdit).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		draw(pic);
		tagEdit.findViewById(R.id.right_tv).performClick();
		CommentCommitActivity commit = (CommentCommitActivity) next();
		((EditText) commit.findViewById(R.id.commentContent_tv)).setText("窗外风景很好");
		commit.findViewById(R.id.btn_hotel_like).performClick();
		commit.findViewById(R.id.right_tv).performClick();
		waitFor(() -> commit.isFinishing(), 5000);
		assertEquals("评论成功!", toastText());
		// the order's hotel lists the new comment first, with the tag on its uploaded (cropped) picture
		waitFor(() -> list(comments).getAdapter().getCount() == before + 1, 5000);
		CommentSummar mine = (CommentSummar) list(comments).getAdapter().getItem(list(comments).getHeaderViewsCount());
		assertEquals("窗外风景很好", mine.content);
		draw(list(comments));
		assertEquals(picked, mine.getTags().get(0).name);
		assertTrue(mine.getTags().get(0).x_percent.endsWith("%"));
		try (InputStream in = new URL(mine.getTags().get(0).card_id).openStream()) {
			assertEquals(720, BitmapFactory.decodeStream(in).getWidth());
		}
		assertEquals(View.GONE, comments.findViewById(R.id.right_tv).getVisibility());
		// the next tag list offers the tag used as history: a tap on the field shows it, a pick returns it
		TagListActivity.launch(comments, 2);
		TagListActivity again = (TagListActivity) followStartedActivity();
		ListView history = (ListView) again.findViewById(R.id.searchList);
		waitFor(() -> ((ExpandableListView) again.findViewById(R.id.tag_list_view)).getExpandableListAdapter() != null, 5000);
		tap(again.findViewById(R.id.tag_et), 5, 5);
		assertEquals(picked, ((TagsListModel.TagU) history.getAdapter().getItem(0)).name);
		history.performItemClick(null, 0, 0);
		assertEquals(picked, ((TagsListModel.TagU) shadowOf(again).getResultIntent().getSerializableExtra("tagu")).name);
	}

	/** The new-tag overlay closes on a tap over a tag already made, as on a tap anywhere else. */
	@Test
	public void newTagOverlayClosesOnATapOverATag() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tagged.jpg");
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentPicTagEditActivity.class).putExtra("path", photo.getPath());
		CommentPicTagEditActivity tagEdit = Robolectric.buildActivity(CommentPicTagEditActivity.class, i).setup().get();
		View pic = tagEdit.findViewById(R.id.pic_view);
		int side = tagEdit.getWindowManager().getDefaultDisplay().getWidth();
		// a tag made at the top left, then the overlay opened from the bottom right
		tap(pic, 40, 40);
		tap(pic, side / 2f, side / 2f);
		draw(pic);
		tap(pic, side - 40, side - 40);
		assertTrue(draw(pic).contains("文字"));
		tap(pic, 45, 45);
		assertFalse(draw(pic).contains("文字"));
	}
}
