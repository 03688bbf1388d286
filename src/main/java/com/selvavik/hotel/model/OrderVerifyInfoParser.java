/*
 * Builds an OrderVerifyInfo from the content object of an order-verification response; a null
 * content object yields an empty model.
 */
package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.model.OrderVerifyInfo.OrderInfo;
import com.selvavik.hotel.protocol.parser.BasicJsonParser;

/**
 * <ul>
 * <li>ClassType : Parser
 * <li>ClassFeatures : 确认订单结果
 */
public final class OrderVerifyInfoParser extends BasicJsonParser {
	

	@Override
	protected BaseModel parseResult(JSONObject contentObject) {
		OrderVerifyInfo info = new OrderVerifyInfo();
		if (contentObject != null) {
			JSONObject orderIdObject;
			
			info.setTips(contentObject.getString("tips"));
			
			// When an orderId object exists, its tips overwrite the top-level tips set just above,
			// even if its own tips value is null.
			orderIdObject = contentObject.getJSONObject("orderId");
			if (orderIdObject != null) {
				info.setTips(orderIdObject.getString("tips"));
			}
			JSONObject orderInfoObject = contentObject.getJSONObject("orderInfo");
			OrderInfo orderInfo = JSON.toJavaObject(orderInfoObject, OrderInfo.class);
			info.setOrderInfo(orderInfo);
			
			JSONArray groupArray = contentObject.getJSONArray("groups");
			info.setOrderFormItemGroups(OrderFormItemGroup.parseGroupArray(groupArray));
			
			// coupons is stored as the raw fastjson value, so its shape is not fixed here.
			Object object = contentObject.get("coupons");
			info.setCoupons(object);
		}
		return info;
	}

}
