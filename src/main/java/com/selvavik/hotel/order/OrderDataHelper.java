/*
 * Static helpers that move data between verify results, an Order and the submit request.
 * applyVerifyInfo copies a verify response's form groups, prices, tips and coupons onto an Order.
 * findFormItemByType searches those form groups for one item. buildNameValues flattens an Order,
 * its web order info and its web order forms into the ordered name/value list for submission.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.model.OrderVerifyInfo;
import com.selvavik.hotel.model.OrderVerifyInfo.OrderInfo;
import com.selvavik.hotel.protocol.NameValue;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.webhacker.TypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 订单数据辅助类<br>
 * 1.构造订单数据值对<br>
 * 2.验证结果数据与订单数据合并<br>
 * 3.根据type(自定义类型的key值)寻找对应的OrderFormItem项<br>
 */
public final class OrderDataHelper
{
    /**
     * 验证结果数据与订单数据合并
     */
    public static void applyVerifyInfo(Order order, OrderVerifyInfo vo)
    {
        // A null order or response makes this a no-op. Form groups, tips and coupons are
        // overwritten even when the response holds null for them, while the three price fields
        // change only when order info is present.
        if (order != null && vo != null) {
            order.setOrderFormItemGroups(vo.getOrderFormItemGroups());

            // 订单信息
            OrderInfo orderInfo = vo.getOrderInfo();
            if (orderInfo != null) {
                order.setTotalPrice(orderInfo.totalPrice);
                order.setUserRank(orderInfo.userRank);
                order.setFnPrice(orderInfo.fnPrice);
            }

            order.setTips(vo.getTips());

            // 优惠信息
            order.setCoupons(vo.getCoupons());
        }
    }

    /**
     * Returns the first item, in group order and then item order, whose type equals the given
     * type, skipping null or empty groups. TextUtils.equals treats two nulls as equal, so a null
     * type matches an item whose type is null. Returns null for a null order, for no groups, or
     * when nothing matches.
     */
    public static OrderFormItem findFormItemByType(Order order, String type)
    {
        if (order == null) {
            return null;
        }

        ArrayList<OrderFormItemGroup> groups = order.getOrderFormItemGroups();
        if (groups != null && groups.size() > 0) {
            for (OrderFormItemGroup g : groups) {
                if (g != null && g.getItems() != null && g.getItems().size() > 0) {
                    for (OrderFormItem item : g.getItems()) {
                        if (TextUtils.equals(item.getType(), type)) {
                            return item;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取提交订单参数数据
     */
    public static ArrayList<NameValue> buildNameValues(Order order) {
        ArrayList<NameValue> _pairs = new ArrayList<NameValue>();

        // Server-supplied web order info is copied first, so its keys come before the fixed
        // fields; entries with an empty key or a null value are skipped.
        HashMap<String, Object> webOrderInfo = order.getWebOrderInfo();
        if (webOrderInfo != null && webOrderInfo.size() > 0) {
            Set<Map.Entry<String, Object>> entrys = webOrderInfo.entrySet();
            for (Map.Entry<String, Object> entry : entrys) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {

                    // The rows entry is taken as text and parsed into a JSONArray so it is sent as
                    // an array; if parsing throws, the entry is dropped and no pair is added.
                    if (TextUtils.equals("rows", entry.getKey())) {
                        String value = entry.getValue().toString();
                        try {
                            JSONArray array = JSON.parseArray(value);
                            _pairs.add(new NameValue(entry.getKey(), array));
                        } catch (Exception e) {

                        }
                    } else {
                        _pairs.add(new NameValue(entry.getKey(), entry.getValue()));
                    }
                }
            }
            // rule is added only when web order info is non-empty and lacks it. Its value comes
            // from the bind channel looked up by the prefix of the hotel id and is parsed to an
            // int.
            if (!webOrderInfo.containsKey("rule")) {
                String bindChannel = String.valueOf(TypeUtils.getBindChannel(HotelListUtils.getPrefix(order.getHid())));
                int rule = TypeUtils.parseIntOrDefault(bindChannel);
                _pairs.add(new NameValue("rule", rule));
            }
        }
        // The fixed fields follow in this set order, and getter values, null included, are added
        // as they are. The same name can appear twice: a rows pair from web order info and one
        // built from the forms below. The user rank is also sent under two names.
        _pairs.add(new NameValue("name", order.getGuestName()));
        _pairs.add(new NameValue("mobile", order.getGuestPhone()));
        _pairs.add(new NameValue("roomcount", order.getRoomNum()));
        _pairs.add(new NameValue("checkin", order.getCheckIn()));
        _pairs.add(new NameValue("checkout", order.getCheckOut()));
        // 网站相关的酒店数据
        _pairs.add(new NameValue("hotelid", order.getWebHotelId()));
        _pairs.add(new NameValue("roomtype", order.getRoomType()));
        _pairs.add(new NameValue("persons", order.getPerson()));
        _pairs.add(new NameValue("hotelname", order.getHotelName()));
        _pairs.add(new NameValue("roomtypename", order.getRoomTypeName()));
        _pairs.add(new NameValue("price_total", order.getTotalPrice()));
        // platform
        _pairs.add(new NameValue("source", "Android"));
        _pairs.add(new NameValue("session.userrank", order.getUserRank()));
        _pairs.add(new NameValue("userrank", order.getUserRank()));
        _pairs.add(new NameValue("order_status", order.getStatus()));
        _pairs.add(new NameValue("guestname", order.getRealCheckName()));
        _pairs.add(new NameValue("contactphone", order.getRealCheckPhone()));

        // 外部订单号和订单状态描述
        _pairs.add(new NameValue("order_id", order.getOutOid()));
        _pairs.add(new NameValue("order_status_desc", order.getStatusDesc()));

        // 酒店的外部独一参数ID
        _pairs.add(new NameValue("hid", order.getHid()));
        // 平台订单独一参数ID
        _pairs.add(new NameValue("innerId", order.getOrderId()));

        // 网站自定义表单数据
        ArrayList<OrderFormItem> formItems = order.getWeborderForms();
        // Each custom form item is converted with OrderFormItem.toJSON, and null results are
        // skipped; the rows pair is added only if at least one item converted.
        if (formItems != null && formItems.size() > 0) {
            JSONArray array = new JSONArray();
            for (OrderFormItem item : formItems) {
                JSONObject webformObject = OrderFormItem.toJSON(item);
                if (webformObject != null) {
                    array.add(webformObject);
                }
            }
            if (array.size() > 0) {
                _pairs.add(new NameValue("rows", array));
            }
        }

        return _pairs;
    }

}
