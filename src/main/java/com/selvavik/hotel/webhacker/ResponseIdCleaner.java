package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.task.DialogAsyncTask;

import java.util.Map;

/**
 * Releases the request id once the asynchronous request has answered.
 */
final class ResponseIdCleaner implements ResponseHandler {
	final int requestId;
	
	ResponseIdCleaner(int id) {
		requestId = id;
	}
	
	/**
	 * Releases the id whatever the result or code, so failed requests can be retried.
	 */
	@Override
	public final void handle(Map<String, Object> result, DialogAsyncTask caller, int code, String state) {
		RequestGuard.pendingIds.remove(requestId);
	}
}
