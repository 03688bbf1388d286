package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.widget.ActionCallback;

final class CommentCallback implements ActionCallback{
	
	final CommentActivity activity;
	
	CommentCallback(CommentActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onRefreshRequested() {
		// A refresh requests the comments again and then calls loadPage(2).
		activity.requestComments();
		activity.loadPage(2);
	}
}
