// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk era), which no registry serves. WeChat is
// never installed here: IWXAPI reports it absent, sends nothing and so no share, sign-in or payment ever
// completes. Written from the app's callers (utility/PayLauncher, view/wxapi/WXEntryActivity).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	/** Shares message to a chat (scene 0) or to the moments (scene 1). */
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
