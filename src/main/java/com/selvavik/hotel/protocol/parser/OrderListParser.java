/*
 * Turns the JSON body of an order-list response into an OrderListResult. It copies the sinceId
 * paging value and converts each element of the orders array through Order.fromJson.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.model.OrderListResult;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;

public final class OrderListParser extends BasicJsonParser {
    /**
     * Parses the corresponding result from the given JSONObject and return it.
     */
    @Override
    protected final BaseModel parseResult(JSONObject jsonObject) {
        OrderListResult orderListResult = new OrderListResult();
        if (jsonObject != null) {
            orderListResult.setSinceId(jsonObject.getString("orderlist"));
            orderListResult.setSinceId(jsonObject.getString("sinceId"));
            JSONArray orderJsons = jsonObject.getJSONArray("orders");
            final int length = GeneralUtil.sizeOf(orderJsons);
            // When the orders array is absent or empty, setOrders is never called, so the result
            // keeps its default orders value.
            if (length > 0) {
                ArrayList<Order> orders = new ArrayList<Order>(length);
                for (int i = 0; i < length; i++) {
                    Order order = Order.fromJson(orderJsons.getJSONObject(i));
                    // Entries that Order.fromJson rejects with null are dropped, so the list can
                    // be shorter than the JSON array.
                    if (order != null) {
                        orders.add(order);
                    }
                }
                orderListResult.setOrders(orders);
            }
        }
        return orderListResult;
    }

}
