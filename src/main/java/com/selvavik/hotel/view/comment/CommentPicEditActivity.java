/*
 * Shows the chosen picture in a zoomable view so the user can scale and crop it before tagging.
 * The page opens through start with the image path; an empty path shows an error toast and
 * finishes at once. It registers with EventBus in onCreate and unregisters in onDestroy, finishing
 * whenever a CloseEvent is posted in between.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.event.CloseEvent;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.widget.ZoomableImageView.PhotoView;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

/**
 * 评论图片编辑页面
 */
public class CommentPicEditActivity extends InnBaseActivity {
	@InjectView(id = R.id.pic_view)
	PhotoView photoView;

	String imagePath;

	@Override
	protected final String getPageName() {
		return null;
	}

	public static final void start(Context ctx, String imagePath) {
		Intent intent = new Intent(ctx, CommentPicEditActivity.class);
		intent.putExtra("path", imagePath);
		ctx.startActivity(intent);
		// The slide transition is requested right after startActivity so it applies to this
		// launch.
		ActivityTransition.slideInFromLeftIfActivity(ctx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("path");
		// isEmpty covers both null and "", and the return skips setContentView and all view setup.
		if (TextUtils.isEmpty(imagePath)) {
			ToastUtils.makeToast(this, "程序出错，请重试~", ToastUtils.durationShort).show();
			finish();
			return;
		}
		setContentView(R.layout.commentpic_edit_activity);
		setTitle("缩放/裁剪图片");
		setTitleBarListener(null);
		// "下一步" crops the zoomed picture (ImageProcessTask), which then opens the tag editor.
		titleBar.showRightText().setCurrentText("下一步").setCurrentClickListener(new ProcessImageClickListener(this));
		photoView.setImageBitmap(GeneralUtil.decodeSampledBitmap(imagePath, 1024));
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers each CloseEvent here on the main thread while the page is registered.
	 */
	public void onEventMainThread(CloseEvent e) {
		finish();
	}

	/**
	 * Plays the slide-from-right animation after the base back handling, the reverse of the slide
	 * used in start.
	 */
	@Override
	public final void goBack() {
		super.goBack();
		ActivityTransition.slideInFromRight(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
