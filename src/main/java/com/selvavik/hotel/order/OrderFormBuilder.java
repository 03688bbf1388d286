/*
 * Builds the grouped form items an order screen shows and stores them on the order, replacing any
 * earlier groups. buildPriceGroups makes the fill-in form: a first group with room count, guest
 * name and phone, then a group of web forms, coupon items, notices and welfares, driven by a price
 * data map. buildOrderDetailGroups makes the read-only detail: an order information group with
 * order number, amount, coupons, hotline, web forms, notices and welfares, then a guest group.
 * Notices and welfares are ###-separated lists, and each part becomes one popup item.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单表单数据构造器<br>
 * 主要功能：<br>
 * 1.网站补充的自定义表单数据构造<br>
 * 2.优惠信息构造<br>
 * 3.温馨提示、本单福利等其它数据构造<br>
 */
public final class OrderFormBuilder
{
    /**
     * 创建填写订单用的表单数据
     */
    public static void buildPriceGroups(Order order, Map<String, Object> priceData)
    {
        // Tips are always set to the pay-at-hotel text, overwriting whatever applyVerifyInfo
        // stored there.
        order.setTips("到店付款");
        
        ArrayList<OrderFormItemGroup> groups = new ArrayList<OrderFormItemGroup>(2);
        OrderFormItemGroup group;
        ArrayList<OrderFormItem> items;
        OrderFormItem item;

        // 第一部分：房间数量和入住人信息
        group = new OrderFormItemGroup();
        items = new ArrayList<OrderFormItem>(3);
        // A room limit above 1 gives an addRoom item that carries the limit and the customer flag;
        // otherwise the count is a plain basic item. Either way the value is the count followed by
        // 间, so 2 shows as 2间.
        if (order.getRoomMaxNum() > 1) {
            item = new OrderFormItem("addRoom", "房间数量", order.getRoomNum() + "间");
            item.setRoomMaxNum(order.getRoomMaxNum());
            item.setIfCustomer(order.getIfCustomer());
        }
        else {
            item = new OrderFormItem("basic", "房间数量", order.getRoomNum() + "间");
        }
        items.add(item);

        items.add(new OrderFormItem("edit", "入住人", order.getGuestName(), "guestname", "请填写入住人姓名"));// guestname
        items.add(new OrderFormItem("edit", "联系电话", order.getGuestPhone(), "contactphone", "请填写联系人手机号"));// contactphone
        group.setItems(items);
        groups.add(group);

        // 第二部分：包含优惠券页面和其它表单提交
        group = new OrderFormItemGroup();
        items = new ArrayList<OrderFormItem>();

        // 网站自定义订单数据表单
        if (order.getWeborderForms() != null) {
            items.addAll(order.getWeborderForms());
        }

        // 优惠引擎
        if (order.getCouponEngine() != null) {
            // 是否选取推荐优惠券
            boolean flag = TextUtils.equals("1", priceData.containsKey("selectCoupon") ? priceData.get("selectCoupon")
                    .toString() : "");
            ArrayList<OrderFormItem> coupons = order.getCouponEngine().createOrderForms(flag);
            if (coupons != null && coupons.size() > 0) {
                items.addAll(coupons);
            }
        }

        // 温馨提示和本单福利
        String notices = GeneralUtil.getMapString(priceData, "notice");//温馨提示
        // notice is split on ### into full texts. notice_abbr is split the same way to give the
        // short row texts, but only if it yields exactly as many parts; otherwise each full text
        // doubles as its own short text. For example, notice a###b with notice_abbr x gives two
        // rows, a and b, because 1 part does not match 2.
        if (!TextUtils.isEmpty(notices)) {
            String[] title = notices.split("###");

            if (title != null) {
                String noticesabbrstring = GeneralUtil.getMapString(priceData, "notice_abbr");
                String[] titleabbr = null;
                if (!TextUtils.isEmpty(noticesabbrstring)) {
                    titleabbr = noticesabbrstring.split("###");
                }

                if (titleabbr == null || titleabbr.length != title.length) {
                    titleabbr = title;
                }
                ArrayList<OrderFormItem> noticesitems = new ArrayList<OrderFormItem>(title.length);

                for (int i = 0; i < title.length; i++) {
                    String t = title[i];
                    String ta = titleabbr[i];

                    // Each part becomes a window item: the row shows the short text, and the popup
                    // shows the full text under the 温馨提示 heading.
                    item = new OrderFormItem("window", "温馨提示", ta);
                    item.setWindow_title("温馨提示");
                    item.setWindow_detail(t);

                    items.add(item);
                }
            }
        }
        String welfares = GeneralUtil.getMapString(priceData, "welfare");//本单福利
        // Welfares use the same ### split and the same length-matched abbreviation fallback as
        // notices, under the 本单福利 heading, and are appended after the notices.
        if (!TextUtils.isEmpty(welfares)) {

            String[] title = welfares.split("###");

            if (title != null) {

                String welfaresabbrstring = GeneralUtil.getMapString(priceData, "welfare_abbr");
                String[] titleabbr = null;
                if (!TextUtils.isEmpty(welfaresabbrstring)) {
                    titleabbr = welfaresabbrstring.split("###");
                }

                if (titleabbr == null || titleabbr.length != title.length) {
                    titleabbr = title;
                }
                ArrayList<OrderFormItem> welfaresitems = new ArrayList<OrderFormItem>(title.length);

                for (int i = 0; i < title.length; i++) {
                    String t = title[i];
                    String ta = titleabbr[i];

                    item = new OrderFormItem("window", "本单福利", ta);
                    item.setWindow_title("本单福利");
                    item.setWindow_detail(t);

                    items.add(item);
                }
            }
        }

        group.setItems(items);
        groups.add(group);

        order.setOrderFormItemGroups(groups);
    }

    /**
     * 订单详情
     */
    public static void buildOrderDetailGroups(Order order) {
        ArrayList<OrderFormItemGroup> groups = new ArrayList<OrderFormItemGroup>(2);

        // 第一部分
        OrderFormItemGroup group = new OrderFormItemGroup();
        group.setGroupName("订单信息");
        group.setIcon("http://h.hotel-app.example/images/icon/" + "orderinfo.png");

        ArrayList<OrderFormItem> items = new ArrayList<OrderFormItem>(3);
        items.add(new OrderFormItem("basic", "订单编号", order.getOutOid()));

        // 订单金额
        HashMap<String, Object> priceMap = order.getWebOrderInfo();
        // The amount row takes its label and value from tradetitle and tradedetail in web order
        // info when they are present. Otherwise the label is 订单金额 and the value is the total
        // price, with ￥ prefixed when missing, so 300 shows as ￥300. getTotalPrice must not return
        // null, since contains is called on it.
        String tradetitle = (priceMap != null && priceMap.containsKey("tradetitle")) ? priceMap
			.get("tradetitle")
			.toString() : "订单金额";

        String totalprice = order.getTotalPrice();
        if (!totalprice.contains("￥")) {
            totalprice = "￥" + totalprice;
        }
        String tradedetail = (priceMap != null && priceMap.containsKey("tradedetail")) ? priceMap.get("tradedetail")
                .toString() : totalprice;

        items.add(new OrderFormItem("basic", tradetitle, tradedetail));

        // 优惠引擎
        if (order.getCouponEngine() != null) {
            // Unlike the fill-in form, the coupon preselect flag is read from web order info, and
            // a missing map or key gives false.
            boolean flag = order.getWebOrderInfo() != null && order.getWebOrderInfo().containsKey("selectCoupon")
                    ? TextUtils.equals("1", order.getWebOrderInfo().get("selectCoupon").toString()) : false;
            ArrayList<OrderFormItem> coupons = order.getCouponEngine().createOrderForms(flag);
            if (coupons != null && coupons.size() > 0) {
                items.addAll(coupons);
            }
        }

        // 渠道信息和免费电话
        String brand = order.getHotelBrand();
        String tel400 = order.getTel400();
        // The hotline row is added only when both the brand and the hotline number are non-empty;
        // its value is the brand followed by 官网.
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(tel400)) {
            OrderFormItem item = new OrderFormItem();
            item.setType("tel");
            item.setKey("渠道信息");
            item.setValue(brand + "官网");
            item.setTel(tel400);
            item.setRighttext("联系客服");
            items.add(item);
        }

        // 网站自定义订单数据表单
        if (order.getWeborderForms() != null) {
            items.addAll(order.getWeborderForms());
        }

        // Notices and welfares here come from web order info, with the same ### split and
        // abbreviation fallback as in buildPriceGroups.
        String notices = GeneralUtil.getMapString(priceMap, "notice");//温馨提示
        if (!TextUtils.isEmpty(notices)) {
            String[] title = notices.split("###");

            if (title != null) {
                String noticesabbrstring = GeneralUtil.getMapString(priceMap, "notice_abbr");
                String[] titleabbr = null;
                if (!TextUtils.isEmpty(noticesabbrstring)) {
                    titleabbr = noticesabbrstring.split("###");
                }

                if (titleabbr == null || titleabbr.length != title.length) {
                    titleabbr = title;
                }
                ArrayList<OrderFormItem> noticesitems = new ArrayList<OrderFormItem>(title.length);

                for (int i = 0; i < title.length; i++) {
                    String t = title[i];
                    String ta = titleabbr[i];

                    OrderFormItem item = new OrderFormItem("window", "温馨提示", ta);
                    item.setWindow_title("温馨提示");
                    item.setWindow_detail(t);

                    items.add(item);
                }
            }
        }
        String welfares = GeneralUtil.getMapString(priceMap, "welfare");//本单福利
        if (!TextUtils.isEmpty(welfares)) {

            String[] title = welfares.split("###");

            if (title != null) {

                String welfaresabbrstring = GeneralUtil.getMapString(priceMap, "welfare_abbr");
                String[] titleabbr = null;
                if (!TextUtils.isEmpty(welfaresabbrstring)) {
                    titleabbr = welfaresabbrstring.split("###");
                }

                if (titleabbr == null || titleabbr.length != title.length) {
                    titleabbr = title;
                }
                ArrayList<OrderFormItem> welfaresitems = new ArrayList<OrderFormItem>(title.length);

                for (int i = 0; i < title.length; i++) {
                    String t = title[i];
                    String ta = titleabbr[i];

                    OrderFormItem item = new OrderFormItem("window", "本单福利", ta);
                    item.setWindow_title("本单福利");
                    item.setWindow_detail(t);

                    items.add(item);
                }
            }
        }

        group.setItems(items);
        groups.add(group);

        // 第二部分
        group = new OrderFormItemGroup();
        group.setGroupName("入住人信息");
        group.setIcon("http://h.hotel-app.example/images/icon/" + "customerName.png");

        items = new ArrayList<OrderFormItem>();

        // A non-empty real check-in name or phone takes precedence over the guest name or phone
        // entered on the order.
        String customer = !TextUtils.isEmpty(order.getRealCheckName()) ? order.getRealCheckName() : order
                .getGuestName();
        String phone = !TextUtils.isEmpty(order.getRealCheckPhone()) ? order.getRealCheckPhone() : order
                .getGuestPhone();
        items.add(new OrderFormItem("basic", "入住人", customer));
        items.add(new OrderFormItem("basic", "联系电话", phone));

        group.setItems(items);
        groups.add(group);

        order.setOrderFormItemGroups(groups);
    }
}
