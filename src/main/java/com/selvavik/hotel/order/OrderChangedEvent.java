package com.selvavik.hotel.order;

/**
 * 订单信息发生变化
 */
public final class OrderChangedEvent {

    /** 酒店 ID */
    public String hid;

    /** 是否订单预订成功 */
    public boolean success;
}
