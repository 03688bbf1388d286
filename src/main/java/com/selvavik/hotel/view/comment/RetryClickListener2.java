package com.selvavik.hotel.view.comment;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener{
	
	final TagListActivity activity;
	
	RetryClickListener2(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Reloads through loadData, which starts a new TagsLoadTask.
		activity.loadData();
	}
}
