/*
 * Describes one checkout option: the amount, notice and title texts plus the list of pay types on
 * offer. The string constants are the type codes a PayType may carry.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;

/** 支付选项 */
public class PayOption implements InnModel {
	/** 支付宝 - APP */
	public final static String          PAYTYPE_ALIPAY = "alipay"; // 支付宝\APP
	/** 支付宝 - 手机网页 */
	public final static String          PAYTYPE_ALIWAP = "alipay_wap"; // 支付宝-手机网
	/** 支付宝 - 桌面网页 */
	public final static String          PAYTYPE_ALIWWW = "alipay_www"; // 支付宝-web页面
	/** 微信支付 */
	public final static String          PAYTYPE_WEIXIn = "wxpay";
	/** 账户余额 */
	public final static String          PAYTYPE_BALANCE = "balance";
	/** 支付金额(通告) */
	public String                       pay_amount;

	/** 取消提示 */
	public String                       cancel_notice;
	/** 订单金额 */
	public String                       paynum;
	/** 标题 */
	public String                       title;
	/** 支持类型 */
	public ArrayList<PayType>           payTypes;

	/** 支付类型 */
	public static class             PayType implements InnModel {
		public String           type;
		public String           name;
		public String           value;

		/**
		 * True only for the alipay and wxpay codes; a null type or any other code, including
		 * alipay_wap, alipay_www and balance, gives false.
		 */
		public boolean isPayTypeSupport() {
			return TextUtils.equals(type, PAYTYPE_ALIPAY) || TextUtils.equals(type, PAYTYPE_WEIXIn);
		}
	}
}
