package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.widget.ActionCallback;

final class CommentCallback implements ActionCallback{
	
	final CommentActivity activity;
	
	CommentCallback(CommentActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		// A refresh starts again from the first page and loads it in mode 2.
		activity.pageIndex = 0;
		activity.loadPage(2);
	}
}
