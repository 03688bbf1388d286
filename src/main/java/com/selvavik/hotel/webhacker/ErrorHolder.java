package com.selvavik.hotel.webhacker;

/**
 * Carries an exception from SyncInvokeTask to the waiting thread; access it while holding the
 * object's lock.
 */
final class ErrorHolder {
	Exception error;
	// set with notifyAll, so a waiter that comes late does not wait forever
	boolean done;
}
