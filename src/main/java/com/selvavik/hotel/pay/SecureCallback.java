package com.selvavik.hotel.pay;

/**
 * The secure-pay plug-in's callback of a MobileSecurePayer (the plug-in's com.alipay.a.a.d). Nothing
 * binds the plug-in's service, so it is never called back.
 */
final class SecureCallback implements com.alipay.a.a.d {
	final MobileSecurePayer payer;

	/**
	 * Keeps the payer this callback belongs to.
	 */
	SecureCallback(MobileSecurePayer payer) {
		this.payer = payer;
	}
}
