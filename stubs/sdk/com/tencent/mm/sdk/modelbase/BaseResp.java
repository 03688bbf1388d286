// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk era), which no registry serves. WeChat is
// never installed here: IWXAPI reports it absent, sends nothing and so no share, sign-in or payment ever
// completes. Written from the app's callers (utility/PayLauncher, view/wxapi/WXEntryActivity).
package com.tencent.mm.sdk.modelbase;

/** An answer from WeChat: errCode (ErrCode.ERR_OK on success), errStr, and its kind in getType(). */
public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public interface ErrCode {
		int ERR_OK = 0;
	}

	/** 1 = sign-in (SendAuth), 2 = message sent (share). */
	public abstract int getType();
}
