package com.selvavik.hotel.webhacker;

/**
 * Releases the request id after a synchronous request has run.
 */
final class RequestIdCleaner implements Runnable {
	final int requestId;
	
	RequestIdCleaner(int id) {
		requestId = id;
	}
	
	/**
	 * Posted 300 ms after a synchronous run, on the main thread.
	 */
	@Override
	public final void run() {
		RequestGuard.pendingIds.remove(requestId);
	}
}
