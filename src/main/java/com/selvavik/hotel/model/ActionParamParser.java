/*
 * Turns the content object of an action response into an ActionParam. The rule, action and tips
 * values are copied as strings. The optional params and bookings arrays are bound by fastjson to
 * KeyValueModel and ActionParam.BookingType lists. The row array goes to
 * OrderFormItemGroup.parseItemArray for the form items. A null content object yields an
 * ActionParam with nothing set.
 */
package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.protocol.parser.BasicJsonParser;

import java.util.ArrayList;

/**
 * <ul>
 * <li>ClassType : Parser
 * <li>ClassFeatures : 解析Action参数
 */
public final class ActionParamParser extends BasicJsonParser {
	
	@Override
	protected BaseModel parseResult(JSONObject contentObject) {
		ActionParam model = new ActionParam();
		if (contentObject != null) {
			model.setRule(contentObject.getString("rule"));
			model.setAction(contentObject.getString("action"));
			model.setTips(contentObject.getString("tips"));

			// params is optional; without it, the params field stays unset.
			Object realParams = contentObject.get("params");
			if (realParams != null) {
				// The raw value is turned back into text with toString and parsed again, so that
				// fastjson can bind each element to KeyValueModel.
				ArrayList<KeyValueModel> mParamList = (ArrayList<KeyValueModel>) JSON.parseArray(
						realParams.toString(), KeyValueModel.class);
				model.setParams(mParamList);
			}
			
			ArrayList<OrderFormItem> orderFormItemGroups;
			JSONArray rowArray = contentObject.getJSONArray("row");
			orderFormItemGroups = OrderFormItemGroup.parseItemArray(rowArray);
			model.setWeborderForms(orderFormItemGroups);

            // Unlike row, bookings is read only when present; otherwise the bookings field stays
            // unset.
            JSONArray bookingTypeArray = contentObject.getJSONArray("bookings");
            if (bookingTypeArray != null) {
                ArrayList<ActionParam.BookingType> bookings = (ArrayList<ActionParam.BookingType>) JSON.parseArray(
                        bookingTypeArray.toString(), ActionParam.BookingType.class);
                model.setBookings(bookings);
            }
		}
		return model;
	}
}
