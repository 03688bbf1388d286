/*
 * Background task that fetches the opening search data for the activity's current city and parses
 * the JSON reply into an AdwordsBean.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.AdwordsBean;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;

final class AdwordsLoadTask extends DialogAsyncTask {
	final AdwordsActivity activity;

	public AdwordsLoadTask(AdwordsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object requestData() {
		String jsonData = ProtocolRequests.initSearch(activity.city);
		// Only the bean's result part becomes the task's result; the rest of the bean is dropped.
		return JSON.parseObject(jsonData, AdwordsBean.class).result;
	}
}
