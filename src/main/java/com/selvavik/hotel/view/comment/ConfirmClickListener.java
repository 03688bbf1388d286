/*
 * Confirms a typed tag: the trimmed text goes back to the caller as a new TagU in the "tagu" extra
 * with RESULT_OK, and the screen closes.
 */
package com.selvavik.hotel.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.model.TagsListModel.TagU;
import com.selvavik.hotel.widget.ToastUtils;

final class ConfirmClickListener implements View.OnClickListener{
	
	final TagListActivity activity;
	
	ConfirmClickListener(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String name = activity.tagEditText.getText().toString().trim();
		// Text made only of spaces is empty after trim, so it also shows the toast and the screen
		// stays open.
		if(TextUtils.isEmpty(name)){
			ToastUtils.makeToast(activity, "请输入标签内容", 1000).show();
		}else{
			TagU tagU = new TagU();
			tagU.name = name;
			Intent intent = new Intent();
			intent.putExtra("tagu", tagU);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.goBack();
		}
	}
}
