/*
 * Shows a hotel's comment list and, when allowed, lets the user start a comment with a picture.
 * onCreate reads the order and commentAble flag from the intent, adds a list footer, creates a
 * CommentLoadHandler with the list, footer views and list adapter, then requests the first page
 * through LoadCommentsTask. sendCommentMessage packs a result and its load mode into a Message for
 * such a handler. Received comment info is drawn as a score on a donut progress, and summary and
 * crawler adapters are handed to the list adapter. An album or camera picture chosen from the
 * photo sheet is passed to CommentPicEditActivity, and a CloseEvent hides the comment action and
 * reloads.
 */
package com.selvavik.hotel.view.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvavik.hotel.app.photo.PhotoAlbumSelectionActivity;
import com.selvavik.hotel.event.CloseEvent;
import com.selvavik.hotel.model.CommentCrawler;
import com.selvavik.hotel.model.CommentInfo;
import com.selvavik.hotel.model.CommentSummar;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.DonutProgress;
import com.selvavik.hotel.widget.PullToRefreshListView;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends InnBaseActivity {

	@InjectView(id = R.id.comment_list_view)
	PullToRefreshListView commentList;

	CrawlerAdapter crawlerAdapter;
	CommentInfo commentInfo;
	CommentAdapter summaryAdapter;
	com.b.a.a.a_2 listAdapter;
	@InjectView(id = R.id.inn_score_circle_progressbar)
	DonutProgress scoreCircle;

	View footerView;
	TextView footerMoreText;
	ProgressBar footerProgress;

	String cameraFilePath;
	/**
	 * Set from the intent in onCreate; when true the title bar gets a right-hand comment action.
	 */
	boolean commentAble;
	public String hotelId;
	/**
	 * Static, so it is shared by every instance of this activity until finish clears it.
	 */
	public static  Order currentOrder;

	/**
	 * One row per score category (service, place, health, facility), each holding the title,
	 * progress and score view ids in that order.
	 */
	int[][] titleIds = new int[][] {
			{ R.id.txt_service_title, R.id.txt_service_progress,
					R.id.txt_service_score },
			{ R.id.txt_place_title, R.id.txt_place_progress,
					R.id.txt_place_score },
			{ R.id.txt_health_tile, R.id.txt_health_progress,
					R.id.txt_health_score },
			{ R.id.txt_facility_title, R.id.txt_facility_progress,
					R.id.txt_facility_score } };

	
	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentAble = getIntent().getBooleanExtra("commentAble", commentAble);
		// The order supplies hotelId. Without an order, hotelId stays null for every request.
		currentOrder = (Order) getIntent().getSerializableExtra("order");
		if (currentOrder != null) {
			hotelId = currentOrder.getHid();
		}

		setContentView(R.layout.comment_activity);
		setTitle("评论列表");
		setTitleBarListener(null);

		if (commentAble) {
			titleBar.showRightText().setCurrentText("发表评论")
					.setCurrentClickListener(new CommentClickListener(this, (byte) 0));
		}

		listAdapter = new com.b.a.a.a_2();
		// 添加footer部分视图
		footerView = getLayoutInflater().inflate(
				R.layout.layout_pulllistview_footer, null);
		footerMoreText = (TextView) footerView
				.findViewById(R.id.listview_foot_more);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_foot_progress);
		// The footer is added here, before bindCommentInfo ever calls setAdapter.
		commentList.addFooterView(footerView);

		commentList.setOnScrollListener(new CommentScrollListener(this));

		commentList.onRefreshListener = new CommentCallback(this);

		PullToRefreshListView refreshListView = commentList;
		com.b.a.a.a_2 pageAdapter = listAdapter;
		TextView moreText = footerMoreText;
		ProgressBar progressBar = footerProgress;

		// Created from the adapter and footer views built above, so it must come after them. The
		// first load then runs in mode 1.
		handler = new CommentLoadHandler(this, pageAdapter, 20,
				refreshListView, moreText, progressBar);
		loadPage(1);

		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(CloseEvent evt) {
		titleBar.showRightText().setCurrentVisibility(android.view.View.GONE);
		// Resets the page index to 0 and reloads in mode 2 once the comment action is hidden.
		pageIndex = 0;
		loadPage(2);
	}

	Handler handler;

	// 列表加载方式
	int loadMode = -1;
	int pageIndex = 0;


	/**
	 * 
	 * 描述：加载列表数据
	 * 
	 * @param _loadMode
	 */
	void loadPage(int _loadMode) {
		// The mode is stored in the field before the request; requestComments itself uses only
		// hotelId and pageIndex.
		loadMode = _loadMode;
		requestComments();
	}

	/**
	 * 
	 * 描述：绑定评论内容
	 * 
	 * @param commentinfo
	 */
	void bindCommentInfo(CommentInfo commentinfo) {

		// getUsedtags is passed to CommentScoreUpdater on the UI thread only when it is non-empty.
		String hotelName = commentinfo.getUsedtags();
		if (!TextUtils.isEmpty(hotelName)) {
			runOnUiThread(new CommentScoreUpdater(this, hotelName));

		}

		String total = commentinfo.getSorce();
		if (!TextUtils.isEmpty(total)) {
			scoreCircle.setProgress(0);
			scoreCircle.setPrefix(total);
			// The score is read as out of 5 and scaled to percent, so "4.5" gives 4.5 / 5 * 100 =
			// 90. A non-numeric score makes Float.valueOf throw NumberFormatException.
			int totalnum = (int) (Float.valueOf(total) / 5 * 100);
			scoreCircle.setProgress(totalnum);
		} else {
			scoreCircle.setPrefix("无评分");
			scoreCircle.setProgress(0);
		}


		List<CommentSummar> summars = commentinfo.getSummars();
		// The summary adapter is passed to listAdapter before the crawler adapter. Either one is
		// skipped when its list is null or empty.
		if (summars != null && summars.size() > 0) {
			summaryAdapter = new CommentAdapter(this, summars);
			listAdapter.a(summaryAdapter);
		}

		List<CommentCrawler> clist = commentinfo.getCrawlers();
		if (clist != null && clist.size() > 0) {
			crawlerAdapter = new CrawlerAdapter(this, clist);
			listAdapter.a(crawlerAdapter);
		}
		// Set on every bind. rebindCommentInfo supplies a fresh list adapter first, so older child
		// adapters are not passed to it again.
		commentList.setAdapter(listAdapter);
		
	}

	/**
	 * * 描述：获取评论页
	 */
	void requestComments() {
		// Each request builds a new task for the current hotelId and pageIndex and shows no
		// loading dialog.
		LoadCommentsTask loadTask = new LoadCommentsTask(this,
				this, hotelId, pageIndex);
		loadTask.setShowDialog(false);
		TaskExecutor.getInstance().execute(loadTask);
		loadTask.addResultCallback(new CommentFetchCallback(this));
	}

	/**
	 * Sends the loaded comments to the handler; what holds the item count,
	 * or -1 when nothing was loaded or counting failed.
	 */
	static void sendCommentMessage(Handler handler, int loadMode,
			CommentInfo info) {
		Message message = new Message();
		try {
			// For example, 3 crawlers and 2 summaries give what = 5, null crawlers with 4
			// summaries give 4, and a null info gives -1.
			if (info != null) {
				int count = 0;
				if (info.getCrawlers() != null) {
					count = info.getCrawlers().size();
				}
				message.what = info.getSummars() != null ? count
						+ info.getSummars().size() : count;
				message.obj = info;
			} else {
				message.what = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = -1;
			message.obj = e;
		}
		// arg1 always carries the load mode, whatever what holds.
		message.arg1 = loadMode;
		handler.sendMessage(message);
	}

	/**
	 * Bottom sheet for choosing a picture from the album or the camera.
	 */
	void showPhotoSheet(Context context) {
		Dialog dialog = new Dialog(context, R.style.DialogSheet);
		Window window = dialog.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// The sheet takes half the display height and the full width, sits at the bottom, and dims
		// the background to 0.6.
		params.height = (int) (display.getHeight() * 0.5);
		params.width = display.getWidth();
		params.gravity = Gravity.BOTTOM;
		params.alpha = 1.0f;
		params.dimAmount = 0.6f;
		LinearLayout sheetLayout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_dialog_sheet, null);
		TextView albumText = (TextView) sheetLayout
				.findViewById(R.id.txt_Album);
		TextView cameraText = (TextView) sheetLayout
				.findViewById(R.id.txt_Camera);
		TextView cancelText = (TextView) sheetLayout
				.findViewById(R.id.txt_cancel);
		albumText.setOnClickListener(new ConfirmDialogClickListener(this, dialog));
		cameraText.setOnClickListener(new DialogDismissClickListener(this,
				dialog));
		cancelText.setOnClickListener(new CloseDialogClickListener(this,
				dialog));
		// Applies the edited params to the dialog window. Touches outside the sheet do not close
		// it.
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(false);
		sheetLayout.setMinimumWidth(display.getWidth());
		dialog.setContentView(sheetLayout);
		dialog.show();
	}

	/**
	 * A new list adapter and cleared child adapters make bindCommentInfo start over rather than
	 * pass adapters to the old list adapter.
	 */
	void rebindCommentInfo(CommentInfo info) {
		listAdapter = new com.b.a.a.a_2();
		summaryAdapter = null;
		crawlerAdapter = null;
		bindCommentInfo(info);
	}

	void openAlbum() {
		Intent intent = new Intent(this, PhotoAlbumSelectionActivity.class);
		// At most one picture can be picked, and the result comes back under request code 2.
		intent.putExtra("SELECTED_MAX", 1);
		startActivityForResult(intent, 2);
	}

	/**
	 * Starts the camera and keeps the target file path for onActivityResult.
	 */
	void openCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Photos go to hotelmanager/camera on external storage, named by the current time in
		// milliseconds. The path is kept for request code 1.
		File cameraDir = new File(Environment.getExternalStorageDirectory(),
				"hotelmanager" + File.separator + "camera");
		if (!cameraDir.exists()) {
			cameraDir.mkdirs();
		}
		File imageFile = new File(cameraDir, "tmp_img_"
				+ String.valueOf(System.currentTimeMillis()) + ".jpg");
		Uri uri = Uri.fromFile(imageFile);
		cameraFilePath = imageFile.getPath();
		if (uri != null) {
			// The "output" extra tells the camera app to write the picture to this file.
			intent.putExtra("output", uri);
			intent.putExtra("return-data", true);
			intent.putExtra("orientation", 0);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are cancelled or not OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				if (data != null) {
					ArrayList<String> paths = (ArrayList<String>) data
							.getSerializableExtra("albums");
					// Only the first path from the "albums" list is used.
					if (paths.size() > 0) {
						CommentPicEditActivity.start(this, paths.get(0));
					}
				}
				break;
			case 1:
				if (cameraFilePath != null) {
					CommentPicEditActivity.start(this, cameraFilePath);
					// Cleared after use so a later result cannot reuse the same file. A null path
					// shows a failure toast instead.
					cameraFilePath = null;
				} else {
					ToastUtils.makeToast(CommentActivity.this, "获取图片失败~",
							ToastUtils.durationShort).show();
				}
				break;
			}
		}
	}

	@Override
	public final void goBack() {
		super.goBack();
		// The slide transition runs after the base goBack.
		ActivityTransition.slideInFromRight(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the static order so a later instance does not see it.
		if(currentOrder != null) {
			currentOrder = null;
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// cameraFilePath is saved and restored because the activity may be recreated while the
		// camera app is in front, and onActivityResult needs the path afterwards.
		cameraFilePath = savedInstanceState
				.getString("BUNDLE_CAMERA_FILE");
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("BUNDLE_CAMERA_FILE",
				cameraFilePath);
		super.onSaveInstanceState(outState);
	}

	public final static void start(Context context, Order inorder,
			boolean commentAble) {
		Intent intent = new Intent(context, CommentActivity.class);
		// These extra keys match the ones onCreate reads.
		intent.putExtra("commentAble", commentAble);
		intent.putExtra("order", inorder);
		context.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(context);
	}
	@Override
	protected final void loadData() {
		// Reloads using the current pageIndex and leaves loadMode as it was.
		requestComments();
	}

}
