// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk era), which no registry serves. WeChat is
// never installed here: IWXAPI reports it absent, sends nothing and so no share, sign-in or payment ever
// completes. Written from the app's callers (utility/PayLauncher, view/wxapi/WXEntryActivity).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	private SendAuth() {
	}

	/** The answer to a sign-in: code is the authorization code. */
	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
