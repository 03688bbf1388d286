/*
 * Describes a coupon with hints, count, name, validity, type and cash amount, and builds the
 * coupon choice row for an order form. createOrderForms returns an empty list when hint is empty.
 * Otherwise it returns one choice item whose two options are the abbreviated hint mapped to "1"
 * and the no-coupon label mapped to "0". Coupons nests a coupon list with introduction lines and a
 * count.
 */
package com.selvavik.hotel.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class Coupon implements InnModel {

	private String hintAbbr;
	private String hint;
	private int num;
	private String name;
	private String valide;
	private String conponType;
	/**
	 * Starts as the text "0", so an unset amount reads as zero rather than null.
	 */
	private String cashAmount = "0";


	public String getHint_abbr() {
		return hintAbbr;
	}

	public void setHint_abbr(String hint_abbr) {
		this.hintAbbr = hint_abbr;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValide() {
		return valide;
	}

	public void setValide(String valide) {
		this.valide = valide;
	}

	public String getConponType() {
		return conponType;
	}

	public void setConponType(String conponType) {
		this.conponType = conponType;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(String cashAmount) {
		this.cashAmount = cashAmount;
	}

	public  ArrayList<OrderFormItem> createOrderForms(boolean isCoupon){
		ArrayList<OrderFormItem> filterList = new ArrayList<>(5);
		String couponHint = getHint();
		String coupopnHintAbbr = getHint_abbr();
		// The abbreviated hint falls back to the full hint. If both are empty, the check below
		// builds no item anyway.
		if(TextUtils.isEmpty(coupopnHintAbbr)) {
			coupopnHintAbbr = couponHint ;
		}
		// Example: hint "10 off", null abbreviation, isCoupon true. The result is one item valued
		// "10 off" with choices ("10 off","1") and (no-coupon label,"0"). With isCoupon false the
		// displayed value is the no-coupon label instead, and the key is the same in both
		// branches.
		if (!TextUtils.isEmpty(couponHint)) {
			OrderFormItem formItem = new OrderFormItem();
			formItem.setName("selectCoupon");
			formItem.setType("choice");
			if (isCoupon) {
				formItem.setKey("优惠券");
				formItem.setValue(coupopnHintAbbr);
			} else {
				formItem.setKey("优惠券");
				formItem.setValue("不使用优惠券");
			}

			ArrayList<KeyValueModel> choice_data = new ArrayList<>(2);
			choice_data.add(new KeyValueModel(coupopnHintAbbr, "1"));
			choice_data.add(new KeyValueModel("不使用优惠券", "0"));
			formItem.setChoice_data(choice_data);
			filterList.add(formItem);
		}
		return filterList;
	}


	public static class Coupons extends BaseModel {

		private ArrayList<String> introduce;
		int count;
		private ArrayList<Coupon> coupons;

		public ArrayList<String> getIntroduce() {
			return introduce;
		}

		public void setIntroduce(ArrayList<String> introduce) {
			this.introduce = introduce;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public ArrayList<Coupon> getCoupons() {
			return coupons;
		}

		public void setCoupons(ArrayList<Coupon> coupons) {
			this.coupons = coupons;
		}
	}

}
