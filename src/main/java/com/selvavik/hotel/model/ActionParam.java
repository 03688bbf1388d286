/*
 * Holds one action description (rule, action, tips, key/value params, order form items and booking
 * types) and exposes the params as a lazily built map. getParamMap first returns any map already
 * stored by setParamMap or put. Otherwise it converts params once and caches the result in
 * paramMap, so later changes to params are not seen. Because put writes into that same map,
 * calling put before the first getParamMap means params is never converted at all.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import com.selvavik.hotel.utility.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionParam extends BaseModel {

    private String rule;
    private String action;
    private String tips;
    private ArrayList<KeyValueModel> params;
    private ArrayList<OrderFormItem> weborderForms;

    private ArrayList<BookingType> bookings;

    public ArrayList<BookingType> getBookings() {
        return bookings;
    }

    public void setBookings(ArrayList<BookingType> booking) {
        this.bookings = booking;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<KeyValueModel> getParams() {
        return params;
    }

    public void setParams(ArrayList<KeyValueModel> params) {
        this.params = params;
    }

    public ArrayList<OrderFormItem> getWeborderForms() {
        return weborderForms;
    }

    public void setWeborderForms(ArrayList<OrderFormItem> weborderForms) {
        this.weborderForms = weborderForms;
    }

    /**
     * Cache shared by setParamMap, getParamMap and put; it stays null until one of them fills it.
     */
    private HashMap<String, Object> paramMap;

    public void setParamMap(HashMap<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    /** Builds the map from params on first use and caches it. */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> map = null;
        if (null != paramMap) {
            map = paramMap;
        } else {
            // When params gives a size of zero, nothing is cached and null is returned, so each
            // later call tries the conversion again.
            int size = GeneralUtil.sizeOf(params);
            if (size > 0) {
                map = new HashMap<>(size);
                for (KeyValueModel model : params) {
                    // A key repeated in params keeps the value of its last occurrence, since
                    // HashMap.put overwrites.
                    map.put(model.getKey(), model.getValue());
                }
                paramMap = map;
            }
        }
        return map;
    }

    public void put(String key, Object value) {
        // Empty keys and null values are dropped. A null paramMap is replaced by a fresh map of
        // initial capacity 5, not by the converted params.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (paramMap == null) {
                paramMap = new HashMap<String, Object>(5);
            }
            paramMap.put(key, value);
        }
    }

    /**
     * Pairs a button description with an int booking type code.
     */
    public static class BookingType implements InnModel {

        public String btnDesc; //按钮描述
        public int bookingType; //预订类型

    }
}
