package com.selvavik.hotel.view.wxapi;

/**
 * Event posted on the {@link de.greenrobot.event.EventBus} with the code of a successful WeChat authorization.
 */
public final class WxAuthEvent {
	
	/**
	 * Authorization code taken from SendAuth.Resp.code.
	 */
	public String code;
}
