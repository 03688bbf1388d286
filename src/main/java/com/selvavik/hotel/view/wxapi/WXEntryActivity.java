/*
 * Receives WeChat callbacks. onCreate passes the launching intent to the WeChat API, which calls
 * onReq or onResp on this activity, and each of those paths ends in finish(). A share result shows
 * a toast on success and is posted on the EventBus as an IntHolder with its error code. A
 * successful authorization posts a WxAuthEvent carrying the code, and a failed one shows a toast
 * instead.
 */
package com.selvavik.hotel.view.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvavik.hotel.utility.IntHolder;
import com.selvavik.hotel.utility.PayLauncher;
import com.selvavik.hotel.widget.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IWXAPI api = WXAPIFactory.createWXAPI(this, PayLauncher.appId, false);		
        // When the intent is not a WeChat callback no handler runs, so the screen has to be closed
        // here.
        if (!api.handleIntent(getIntent(), this)) {
        	finish();
        }
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp == null) {
			finish();
			return;
		}
		switch (resp.getType()) {
        case 2: // message sent to WeChat (share)
        	if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
        		ToastUtils.makeToast(this, "分享成功~", ToastUtils.durationLong).show();
        	}
        	// This is posted for every share result, success or not, so listeners also see
        	// failures.
        	EventBus.getDefault().post(new IntHolder(resp.errCode));
        	break;
        case 1: // authorization
        	if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
        		String errMsg = resp.errStr;
        		if (TextUtils.isEmpty(errMsg)) {
        			errMsg = "您取消了微信授权~";
        		}
        		ToastUtils.makeToast(this, errMsg, ToastUtils.durationShort).show();
        		break;
        	}
        	SendAuth.Resp respauth = (SendAuth.Resp) resp;
            if (respauth != null) {
            	WxAuthEvent event = new WxAuthEvent();
                event.code = respauth.code;
                EventBus.getDefault().post(event);
            }
        	break;
        default:
        	break;
        }
		finish();
	}
}
