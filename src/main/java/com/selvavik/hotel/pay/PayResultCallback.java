package com.selvavik.hotel.pay;

/**
 * Receives true on payment success, and false on cancel or any failure.
 */
public abstract class PayResultCallback {
	public abstract void onResult(boolean flag);
}
