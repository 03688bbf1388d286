/*
 * Handles the title bar back button: in mode 1 it first posts a CommentConstants event on the
 * default EventBus, then leaves the tag list.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

import de.greenrobot.event.EventBus;

final class BackClickListener implements View.OnClickListener{
	
	final TagListActivity activity;
	
	BackClickListener(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (TagListActivity.mode == 1) {
			EventBus.getDefault().post(new CommentConstants());
		}
		activity.goBack();
	}
}
