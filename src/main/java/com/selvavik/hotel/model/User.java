/*
 * User profile model on top of BaseModel: uid, card number, email, name, ID card, phone, VIP name
 * and point total. All are kept as strings, each with a getter and setter and no checks or
 * formatting.
 */
package com.selvavik.hotel.model;

public class User extends BaseModel {

	private String uid;
	private String cardno;
	private String email;
	private String name;
	private String idcard;
	private String phone;
	private String vipName;
	/**
	 * Held as a string, so any arithmetic needs parsing first.
	 */
	private String pointTotal;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getCardno() {
		return cardno;
	}
	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPointTotal() {
		return pointTotal;
	}

	public void setPointTotal(String pointTotal) {
		this.pointTotal = pointTotal;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

}
