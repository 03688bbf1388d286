// Stand-in for the old Alipay secure-pay plug-in's service stub (com.alipay.a.a.b, obfuscated AIDL Stub), which
// no registry serves. Written from the app's caller (pay/PayServiceConnection): only its a(IBinder), the AIDL
// asInterface, which turns the bound service's binder into the service interface (null for no binder).
package com.alipay.a.a;

import android.os.IBinder;

public abstract class b {
	public static a_2 a(IBinder binder) {
		return binder == null ? null : new a_2() {
		};
	}
}
