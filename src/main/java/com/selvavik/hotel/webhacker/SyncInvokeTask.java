package com.selvavik.hotel.webhacker;

import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.task.BaseTask;

/**
 * Sends the owner's request (HttpTask.executeRequest) in the background and then wakes any thread
 * waiting on the holder, storing a failure in holder.error.
 */
final class SyncInvokeTask extends BaseTask {
	final HttpTask owner;
	final JSONObject params;
	final ErrorHolder holder;
	
	SyncInvokeTask(HttpTask owner, JSONObject params, ErrorHolder holder) {
		this.owner = owner;
		this.params = params;
		this.holder = holder;
	}
	
	@Override
	protected final void onPreExecute() {
		// U1.does nothing at here
	}
	
	@Override
	protected final Object doInBackground() {
		try {
			HttpTask.executeRequest(owner, params);
		} catch (Exception e) {
			synchronized (holder) {
				holder.error = e;
			}
		}
		// notifyAll runs even after a failure, so a waiting thread is always woken once the rules
		// finish.
		synchronized (holder) {
			try {
				holder.done = true;
				holder.notifyAll();
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) { }
}
