/*
 * Lets the user place text tags on the picture and turns them into CommentTag records for the
 * commit page. CustomTagImageView reports new or tapped tags through onTagCreated and onTagEdit.
 * Each of these stores the tag in editingTag and opens TagListActivity, and onActivityResult
 * writes the picked name and kind into that tag. A CommentConstants event removes the pending tag
 * instead. "下一步" runs commitTags, which needs at least one tag and starts CommentCommitActivity
 * with the image path and the converted list.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selvavik.hotel.event.CloseEvent;
import com.selvavik.hotel.model.CommentTag;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 评论图片标签编辑页面
 */
public class CommentPicTagEditActivity extends InnBaseActivity implements TagListener {
	@InjectView(id = R.id.pic_view)
	CustomTagImageView tagImageView;

	String imagePath;
	/**
	 * Tag waiting for a TagListActivity result or for removal; a new create or edit replaces it,
	 * and it is cleared once handled.
	 */
	TagItem editingTag;

	@Override
	protected final String getPageName() {
		return null;
	}

	public static final void start(Context ctx, String imagePath) {
		Intent intent = new Intent(ctx, CommentPicTagEditActivity.class);
		intent.putExtra("path", imagePath);
		ctx.startActivity(intent);
		ActivityTransition.slideInFromLeftIfActivity(ctx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePath = getIntent().getStringExtra("path");
		setContentView(R.layout.commentpic_tag_edit_activity);
		tagImageView.setListener(this);
		setTitle("添加标签");
		setTitleBarListener(null);
		titleBar.showRightText().setCurrentText("下一步").setCurrentClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				commitTags();
			}
		});
		tagImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		EventBus.getDefault().register(this);
	}

	void commitTags() {
		List<TagItem> tagItems = tagImageView.getTags();
		// With no tags it shows a toast and stays on this page.
		if (GeneralUtil.sizeOf(tagItems) <= 0) {
			ToastUtils.makeToast(this, "至少创建一个标签!", 2000).show();
		} else {
			((WindowManager) getSystemService("window")).getDefaultDisplay();
			ArrayList<CommentTag> commentTags = new ArrayList<>();
			for (TagItem item : tagItems) {
				CommentTag tag = new CommentTag();
				tag.name = item.text;
				tag.kind = item.kind;
				tag.rotated = item.rotated;
				// Rotated tags are aligned "left" and all others "right".
				if (tag.rotated) {
					tag.align = "left";
				} else {
					tag.align = "right";
				}
				tag.type = item.type;
				// tag position as a percentage of the image view size
				int xPercent = (int) (item.bounds.left * 100.0F / tagImageView.getWidth());
				int yPercent = (int) (item.bounds.top * 100.0F / tagImageView.getHeight());
				tag.x_percent = String.format("%d%%", xPercent);
				tag.y_percent = String.format("%d%%", yPercent);
				if (tag.type.intValue() == 102) {
					// tags of type 102 are prefixed with the yuan sign
					tag.kind = "\uffe5" + tag.kind;
				}
				commentTags.add(tag);
			}
			// Every tag shares the one image path, and this page stays open underneath the commit
			// page.
			CommentCommitActivity.start(this, imagePath, commentTags);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 2 come from onTagCreated and onTagEdit; both write the chosen name
		// and kind into the tag being edited.
		if (resultCode == RESULT_OK) {
			// Results that are not RESULT_OK are ignored and leave editingTag set.
			switch (requestCode) {
			case 1:
			case 2:
				if (data != null) {
					Serializable tags = data.getSerializableExtra("tags");
					Serializable tagu = data.getSerializableExtra("tagu");
					if (editingTag != null) {
						// "tags" is checked before "tagu", so it wins when both extras are
						// present; the extras are cast without checks.
						if (tags != null) {
							TagsListModel.Tags t = (TagsListModel.Tags) tags;
							editingTag.text = t.name;
							editingTag.kind = t.kind;
							// postInvalidate redraws the view so the new text appears.
							tagImageView.postInvalidate();
							editingTag = null;
						} else if (tagu != null) {
							TagsListModel.TagU u = (TagsListModel.TagU) tagu;
							editingTag.text = u.name;
							editingTag.kind = u.kind;
							tagImageView.postInvalidate();
							editingTag = null;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void goBack() {
		super.goBack();
		ActivityTransition.slideInFromRight(this);
	}

	public void onEventMainThread(CloseEvent e) {
		finish();
	}

	/**
	 * Drops the pending tag from the list returned by getTags and redraws; nothing happens if no
	 * tag is pending or the list lacks it.
	 */
	public void onEventMainThread(CommentConstants msg) {
		List<TagItem> tags = tagImageView.getTags();
		if (editingTag != null) {
			if (tags != null && tags.contains(editingTag)) {
				tags.remove(editingTag);
				tagImageView.postInvalidate();
				editingTag = null;
			}
		}
	}

	/**
	 * Request code 1 is matched in onActivityResult.
	 */
	@Override
	public final void onTagCreated(TagItem tag) {
		editingTag = tag;
		TagListActivity.launch(this, 1);
	}

	/**
	 * Request code 2 shares the result handling with request code 1.
	 */
	@Override
	public final void onTagEdit(TagItem tag) {
		editingTag = tag;
		TagListActivity.launch(this, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
