/*
 * Payment check response holding the final price, the applied coupon's value and code, a content
 * text, and a list of coupons, each with a value, code, expiry, title and rule text.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

/** 支付校验返回结果 */
public class PayCheckResult extends BaseModel {
	public String                   finalPrice;
	public String                   couponValue;
	public String                   couponCode;
	public String                   content;
	public ArrayList<CouponInfo>    coupons;

	public static class             CouponInfo implements InnModel {
		public String               couponValue;
		public String               couponCode;
		public String               expireDate;
		public String               title;
		public String               ruleDesc;
	}
}
