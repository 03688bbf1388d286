package com.selvavik.hotel.pay;

import android.app.Activity;

public final class MobileSecurePayer {
	static String TAG = "MobileSecurePayer";

	private int payType = 2;
	Integer lock = Integer.valueOf(0);

	boolean bound = false;
	Activity activity = null;

	public MobileSecurePayer(int ptype) {
		payType = ptype;
	}

}
