/*
 * Background task that fetches favorites and parses them with fastjson. Instead of returning a
 * result, it posts a Message to the activity's favoriteHandler: what 400 with the FavoriteBean on
 * success, or what 200 with the error text on failure. requestData therefore always returns null.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.FavoriteBean;
import com.selvavik.hotel.task.DialogAsyncTask;

final class FavoriteLoadTask extends DialogAsyncTask {
	final FavoriteActivity activity;

	FavoriteLoadTask(FavoriteActivity activity, Context context) {
		super(context, false);
		this.activity = activity;
	}

	@Override
	protected Object requestData() {
		try {
			String response = ProtocolRequests.getFavorites();
			FavoriteBean bean = JSON.parseObject(response, FavoriteBean.class);
			Message message = Message.obtain();
			message.obj = bean;
			message.what = 400;
			activity.favoriteHandler.sendMessage(message);
		} catch (Exception e) {
			Message message = Message.obtain();
			message.what = 200;
			// String.valueOf turns a null exception message into the text "null", so
			// FavoriteHandler's toString call on obj has an object to work on.
			message.obj = String.valueOf(e.getMessage());
			activity.favoriteHandler.sendMessage(message);
			e.printStackTrace();
		}
		return null;
	}
}
