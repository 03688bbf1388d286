/*
 * Retries the tag load from the error view by calling loadData, which runs loadTags again.
 */
package com.selvavik.hotel.view.comment;

import android.view.View;

final class TagsRetryClickListener implements View.OnClickListener{
	
	final TagListActivity activity;
	
	TagsRetryClickListener(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadData();
	}
}
