/*
 * Loads one card's details for the given brand type through ProtocolRequests.getMyCard while a
 * wait dialog is shown, and returns the request's result unchanged.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.yibai.hotel.view.R;

final class CardDetailFetchTask extends DialogAsyncTask {

	public CardDetailFetchTask(Context context, String brandType) {
		super(context, context.getString(R.string.wait_content));
		this.brandType = brandType;
	}

	@Override
	protected Object requestData() {
		return ProtocolRequests.getMyCard(brandType);
	}

	String brandType;

}
