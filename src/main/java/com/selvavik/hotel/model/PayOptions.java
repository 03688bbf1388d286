/*
 * Cashier content holding two PayOption blocks and a list of key-value payment parameters.
 */
package com.selvavik.hotel.model;

import java.util.ArrayList;

/** 货币-中心收银内容通告 */
public class PayOptions extends BaseModel {
	public PayOption                        hotelwebpay;
	public PayOption                        innmallPay;
	public ArrayList<KeyValueModel>           params; // 支付参数
}
