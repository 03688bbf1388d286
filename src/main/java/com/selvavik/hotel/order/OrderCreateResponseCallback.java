/*
 * Reads the reply to an order creation request and copies its fields into the activity's order.
 * Only a result of 1 with non-null data is handled, and a reply whose ErrorAction is "Login" is
 * left alone. With no order_id, the task gets error 100 and the order is untouched. Otherwise user
 * rank, service phone, room count and total price are copied when present, status fields are reset
 * for a new booking, and the reply merged with the activity's query parameters is stored as the
 * order's web order info.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.RequestCallback;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;

import java.util.HashMap;
import java.util.Map;

final class OrderCreateResponseCallback implements RequestCallback {
	final OrderConfirmActivity activity;
	
	OrderCreateResponseCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onComplete(Map<String, Object> data, HttpTask task, int result) {
		if(result == 1 && data != null) {
			if(!data.containsKey("ErrorAction") || !TextUtils.equals("Login", data.get("ErrorAction").toString())) {
				String order_id = "";
				if(data.containsKey("order_id"))
					order_id = data.get("order_id").toString();
				if(TextUtils.isEmpty(order_id)) {
					task.setError(100, (new StringBuilder("\u9884\u8BA2\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5~")).append(com.selvavik.hotel.data.AppConfig.debugMode ? "\u6ca1\u53d6\u5230orderid\uff0c\u914d\u7f6e\u6587\u4ef6\u6ca1\u6709\u8bbe\u7f6eErrorMsg,\u8bf7\u68c0\u67e5\u662f\u5426\u9884\u8ba2\u6210\u529f" : "").toString());
				} else {
					if(data.containsKey("session.userrank"))
						activity.order.setUserRank(data.get("session.userrank").toString());
					// A reply without a rank makes the code read it from the web session bound to
					// the hotel group's channel.
					if(TextUtils.isEmpty(activity.order.getUserRank()))
						activity.order.setUserRank(WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.hotel.getGroupId())).getAttribute("session.userrank"));
					if(data.containsKey("tel400"))
						activity.order.setTel400(data.get("tel400").toString());
					if(data.containsKey("roomcount"))
					{
						try
						{
							// A room count that does not parse as an integer is dropped silently,
							// and the earlier room number stays.
							activity.order.setRoomNum(Integer.parseInt(data.get("roomcount").toString()));
						}
						catch(Exception e) { }
					}
					activity.order.setStatusDesc("\u9884\u8BA2\u6210\u529F");
					activity.order.setStatus(0);
					// The inner order id is cleared, and the reply's order_id is kept as the outer
					// id.
					activity.order.setOrderId("");
					activity.order.setOutOid(order_id);
					activity.order.setTips("");
					if(data.containsKey("price_total"))
						activity.order.setTotalPrice(data.get("price_total").toString());
					int size = data.size();
					int qsize = activity.queryParams == null ? 0 : activity.queryParams.size();
					HashMap allinfo = new HashMap(size + qsize);
					if(data != null)
						allinfo.putAll(data);
					if(activity.queryParams != null)
						allinfo.putAll(activity.queryParams);
					activity.order.setWebOrderInfo(allinfo);
				}
			}
		}
	}
}
