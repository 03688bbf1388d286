/*
 * Model holding a single int flag from order pre-verification, read and written through its getter
 * and setter.
 */
package com.selvavik.hotel.model;

public class OrderPreVerifyInfo extends BaseModel {
	private int needIdCard;// 是否需要输入身份证

	public int getNeedIdCard() {
		return needIdCard;
	}

	public void setNeedIdCard(int needIdCard) {
		this.needIdCard = needIdCard;
	}

}
