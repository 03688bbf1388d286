/*
 * Sends an unbind request for one brand type behind a progress dialog. It adds the username saved
 * in the web session for that brand's bind channel.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;

final class UnbindCardTask extends DialogAsyncTask {

	public UnbindCardTask(Context context, String brandType) {
		super(context, "正在解除绑定...");
		this.brandType = brandType;
	}

	@Override
	protected Object requestData() {
		WebSession ws = WebSession.getInstance(context, TypeUtils.getBindChannel(brandType));
		// The username is read at request time from the session for the card's bind channel.
		String username = ws.loadValue("username");
		return ProtocolRequests.unbindCard(brandType, username);
	}

	String brandType;

}
