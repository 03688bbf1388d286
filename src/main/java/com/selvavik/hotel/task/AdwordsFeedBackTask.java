/*
 * Background task that forwards the nine fields of an AdwordsFeedBack to
 * ProtocolRequests.sendFeedback and returns its response as the result.
 */
package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.model.AdwordsFeedBack;
import com.selvavik.hotel.protocol.ProtocolRequests;

/**
 * 提交广告联盟跟踪请求任务
 */
public final class AdwordsFeedBackTask extends DialogAsyncTask
{
	AdwordsFeedBack feedBack;

	public AdwordsFeedBackTask(Context context, AdwordsFeedBack feedBack)
	{
		// The one-argument constructor leaves showDialog true with the wait_content message, so
		// callers that want no dialog clear it themselves.
		super(context);
		this.feedBack = feedBack;
	}

	@Override
	protected final Object requestData()
	{
		return ProtocolRequests.sendFeedback(feedBack.curcity, feedBack.city, feedBack.entry, feedBack.source, feedBack.keyword, feedBack.keywordlist,
				feedBack.result, feedBack.index, feedBack.uuid);
	}
}
