/*
 * Fetches the tag list through ProtocolRequests for TagListActivity. postResult always restores
 * the content view, and it shows the bad-network message with a retry listener when the model is
 * null or its stat is not 1.
 */
package com.selvavik.hotel.view.comment;

import android.content.Context;

import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.yibai.hotel.view.R;

final class TagsLoadTask extends DialogAsyncTask{
	
	final TagListActivity activity;
	
	public TagsLoadTask(TagListActivity activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object requestData() {
		return fetchTagsModel();
	}
	
	/**
	 * 预请求
	 */
	@Override
	protected final void onStart() {
		
	}
	
	private static TagsListModel fetchTagsModel() {
		TagsListModel tagsListModel = null;
		// Any request failure yields null, which postResult treats the same as stat other than
		// 1.
		try {
        	tagsListModel = ProtocolRequests.getTagsList();
		}catch (Exception e) {
			
		}
		return tagsListModel;
	}

	@Override
	protected final void postResult(Object result) {
		TagsListModel model = (TagsListModel) result;
		activity.showContent();
		// Stat 1 is the only success case; grouping the tags is left to TagsLoadCallback.
		if (null == model || model.getStat() != 1) {
			activity.showErrorMessageWithListener(activity.getString(R.string.bad_network), new TagsRetryClickListener(activity));
		}
	}
}
