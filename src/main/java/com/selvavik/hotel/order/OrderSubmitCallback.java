/*
 * Receives the prepared order from the booking flow. An ErrorAction of "Login" in the order info
 * means the request expired. The code then shows a short toast, logs out of the web session bound
 * to the hotel group's channel, posts a close event and stops. Otherwise, on success, the order
 * and its info become the activity's order and query parameters and the view is rebound; a failure
 * without that action changes nothing.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.HashMap;

final class OrderSubmitCallback implements  OrderReadyListener {
	final OrderConfirmActivity activity;
	
	OrderSubmitCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onOrderReady(Order order, Hotel hotel, HashMap<String, Object> orderInfo, boolean isSucc) {
        if(orderInfo != null && orderInfo.containsKey("ErrorAction") && TextUtils.equals("Login", orderInfo.get("ErrorAction").toString())) {
            ToastUtils.makeToast(activity, "\u957F\u65F6\u95F4\u672A\u64CD\u4F5C\uFF0C\u8BF7\u6C42\u5DF2\u8FC7\u671F\uff0C\u8BF7\u91CD\u65B0\u9884\u8BA2~", ToastUtils.durationShort).show();
            WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(hotel.getGroupId())).logout(false);
            OrderConfirmActivity.postCloseEvent();
            return;
        }
        if(isSucc)
        {
        	// Both fields are assigned before bindOrderInfo runs, so the rebind happens after the
        	// new order and parameters are in place.
        	activity.order = order;
        	activity.queryParams = orderInfo;
        	activity.bindOrderInfo();
        }
    }
}
