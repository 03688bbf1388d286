/*
 * Result model of order verification, filled by OrderVerifyInfoParser: display tips, an OrderInfo
 * price summary, the form item groups and the coupons value in whatever raw form the response
 * carried.
 */
package com.selvavik.hotel.model;

import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.model.OrderFormItem.PriceDetail;

import java.util.ArrayList;

public class OrderVerifyInfo extends BaseModel {
	private static final long serialVersionUID = -4466336603107973988L;

	/**
	 * Stored untyped; callers must check its runtime type before use, because the parser keeps the
	 * raw JSON value.
	 */
	private Object coupons;
	private OrderInfo orderInfo;
	private String tips;
	private ArrayList<OrderFormItemGroup> orderFormItemGroups;

	public Object getCoupons() {
		return coupons;
	}

	public void setCoupons(Object coupons) {
		this.coupons = coupons;
	}

	/**
	 * Bound from the orderInfo object by fastjson, so its public field names must match the
	 * response keys.
	 */
	public static class OrderInfo implements InnModel {
		public String channelName;
		public String totalPrice;
		public String userRank;
		public String priceTip;
		public PriceDetail priceDetail;
		public String fnPrice;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public ArrayList<OrderFormItemGroup> getOrderFormItemGroups() {
		return orderFormItemGroups;
	}

	public void setOrderFormItemGroups(ArrayList<OrderFormItemGroup> orderFormItemGroups) {
		this.orderFormItemGroups = orderFormItemGroups;
	}

}
