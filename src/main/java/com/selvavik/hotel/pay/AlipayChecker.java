package com.selvavik.hotel.pay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether Alipay can take a payment on this device: the quick-pay plug-in
 * (com.alipay.android.app) or the Alipay wallet (com.eg.android.AlipayGphone) is installed.
 */
public final class AlipayChecker {
	public final Context context;

	public AlipayChecker(Context context) {
		this.context = context;
	}

	public final boolean isClientInstalled() {
		return isInstalled("com.alipay.android.app");
	}

	public final boolean isWalletInstalled() {
		return isInstalled("com.eg.android.AlipayGphone");
	}

	private boolean isInstalled(String packageName) {
		try {
			// Flag 0 asks for no extra data. A missing package throws NameNotFoundException, which
			// is read as not installed. On Android 11 and later the package must also be visible
			// to the app.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
