/*
 * Holds the pay type chosen by PayTask, plus state shared with PayServiceConnection, which stores
 * the connected service while holding lock and then notifies one waiting thread.
 */
package com.selvavik.hotel.pay;

import android.app.Activity;
import android.content.ServiceConnection;

public final class MobileSecurePayer {
	static String TAG = "MobileSecurePayer";

	private int payType = 2;
	Integer lock = Integer.valueOf(0);

	com.alipay.a.a.a_2 securePayService = null;

	boolean bound = false;
	Activity activity = null;

	private ServiceConnection connection =  new PayServiceConnection(this);
	
	private com.alipay.a.a.d callback =  new SecureCallback(this);
	
	public MobileSecurePayer(int ptype) {
		payType = ptype;
	}

}
