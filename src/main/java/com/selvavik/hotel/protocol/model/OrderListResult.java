/*
 * Holds a list of Order entries together with a sinceId string; the getter returns the stored list
 * itself, so changes made by callers show up in this object.
 */
package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Order;

import java.util.ArrayList;

/**
 * 返回订单列表
 *
 */
public class OrderListResult extends BaseModel {
    
    private ArrayList<Order> orders;
    
    private String sinceId;

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    public String getSinceId() {
        return sinceId;
    }

    public void setSinceId(String sinceId) {
        this.sinceId = sinceId;
    }
}
