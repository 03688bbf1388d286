package com.selvavik.hotel.webhacker;

/**
 * Login time and timeout of one session type.
 */
final class SessionRecord {
	/**
	 * Epoch millis; 0 or less counts as not logged in.
	 */
	public long loginTime;
	/**
	 * Milliseconds, converted from the stored seconds.
	 */
	public long timeoutMillis;
}
