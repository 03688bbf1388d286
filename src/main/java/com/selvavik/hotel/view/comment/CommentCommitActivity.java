/*
 * Collects the comment text, a like or spit choice and the picture, then uploads them as one
 * Comment. start packs the image path and tag list into the intent, and onCreate reads them back
 * and shows the picture. The title bar's right button calls submitComment, which fills a Comment,
 * adds order details from CommentActivity.currentOrder when one is set, and runs an
 * UploadCommentTask whose result goes to a CommitCallback.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvavik.hotel.model.Comment;
import com.selvavik.hotel.model.CommentTag;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.yibai.hotel.view.R;

import java.util.ArrayList;

/**
 * 评论提交页
 */
public class CommentCommitActivity extends InnBaseActivity {
	@InjectView(id = R.id.commentContent_tv)
	EditText contentEdit;
	@InjectView(id = R.id.iamge_photo)
	ImageView photoView;
	@InjectView(id = R.id.btn_hotel_like)
	CheckBox likeCheckBox;
	@InjectView(id = R.id.btn_hotel_spit)
	CheckBox spitCheckBox;
	/**
	 * Local image file path, shown in photoView and sent as the comment's localImgFile.
	 */
	String imagePath;
	/**
	 * Tags built on the tag editing page, attached unchanged to the submitted comment.
	 */
	ArrayList<CommentTag> tags;

	@Override
	protected final String getPageName() {
		return null;
	}

	/**
	 * The extra keys must match the ones read in onCreate; the ArrayList travels as a Serializable
	 * extra.
	 */
	public static final void start(Context ctx, String imagePath, ArrayList<CommentTag> tagList) {
		Intent intent = new Intent(ctx, CommentCommitActivity.class);
		intent.putExtra("imgpath", imagePath);
		intent.putExtra("comment_tags", tagList);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imgpath");
		// Unchecked cast; tags stays null when the extra is missing.
		tags = (ArrayList<CommentTag>) intent.getSerializableExtra("comment_tags");
		setContentView(R.layout.comment_commit_activity);
		setTitle("评论");
		setTitleBarListener(null);
		setTitleRightButton("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitComment();
			}
		});

		// Checking one box unchecks the other, so at most one is ever checked; both may be left
		// unchecked.
		likeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					spitCheckBox.setChecked(false);
			}
		});
		spitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					likeCheckBox.setChecked(false);
			}
		});
		// BitmapFactory.decodeFile returns null for an unreadable file, which leaves the view
		// empty.
		photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
	}

	void submitComment() {
		String content = contentEdit.getText().toString();
		Comment comment = new Comment();
		comment.content = content;
		comment.localImgFile = imagePath;
		comment.created_time = DateUtil.nowDateTime();
		comment.tags = tags;
		comment.share_id = "";
		// "0" for like, "1" for spit
		if (likeCheckBox.isChecked()) {
			comment.vated = "0";
		} else if (spitCheckBox.isChecked()) {
			comment.vated = "1";
		}
		// When no current order is set, hid, order_id and chamber keep whatever defaults Comment
		// gives them.
		if (CommentActivity.currentOrder != null) {
			comment.hid = CommentActivity.currentOrder.getHid();
			comment.order_id = CommentActivity.currentOrder.getOrderId();
			comment.chamber = CommentActivity.currentOrder.getRoomTypeName();
		}
		// The callback gets this activity so it can react to the upload result.
		UploadCommentTask task = new UploadCommentTask(this, comment);
		task.addResultCallback(new CommitCallback(this));
		TaskExecutor.getInstance();
		TaskExecutor.execute(task);
	}
}
