// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk era), which no registry serves. WeChat is
// never installed here: IWXAPI reports it absent, sends nothing and so no share, sign-in or payment ever
// completes. Written from the app's callers (utility/PayLauncher, view/wxapi/WXEntryActivity).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * The appId and checkSignature are unused here, unlike in the WeChat SDK.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new AbsentWXAPI();
	}

	/** The API as it is on a device without WeChat. */
	private static final class AbsentWXAPI implements IWXAPI {
		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		/** Registering needs WeChat to register with. */
		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		/** Nothing to send the request to: no share is sent, no payment is made. */
		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		/** Callback intents come only from WeChat, so no intent is one. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
