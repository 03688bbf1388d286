/*
 * Service connection for MobileSecurePayer. On connect it stores the converted binder in
 * securePayService while holding lock, then calls notify to wake one thread waiting on that lock.
 * On disconnect it clears the field.
 */
package com.selvavik.hotel.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PayServiceConnection implements ServiceConnection {
	final MobileSecurePayer payer;

	PayServiceConnection(MobileSecurePayer payer) {
		this.payer = payer;
	}

	@Override
	public final void onServiceConnected(
			ComponentName componentname, IBinder ibinder) {
		synchronized (this.payer.lock) {
			this.payer.securePayService = com.alipay.a.a.b.a(ibinder);
			this.payer.lock.notify();
		}
	}

	@Override
	public final void onServiceDisconnected(
			ComponentName componentname) {
		this.payer.securePayService = null;
	}
}
