/*
 * Login completion handler for the card detail screen. Once dataLoaded is true, it logs out the
 * web session for the card's bind channel and stores "haveLoginedOnce" as "false"; before that
 * point it ignores the result.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;

import java.util.Map;

final class LoginSessionCallback implements RequestCallback {

	LoginSessionCallback(MemberCardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Map<String, Object> result, HttpTask task, int action) {
		if (activity.dataLoaded) {
			WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.brandType)).logout(true);
			WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.brandType)).saveValue(
					"haveLoginedOnce", "false");
		}
	}

	final MemberCardDetailActivity activity;

}
