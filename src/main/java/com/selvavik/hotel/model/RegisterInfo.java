package com.selvavik.hotel.model;

/**
 * What a user registers with (/user/union/register): name (nick), id card type and number, password,
 * phone, email, sex (gender: "1" male, "2" female) and the SMS valid code (vcode); all start as null.
 */
public final class RegisterInfo {
	
	/**
	 * Unlike the models, this class does not implement InnModel, so it is not Serializable and
	 * cannot be put into an Intent as a Serializable extra.
	 */
	private String name;
	private String idCardType;
	private String idCard;
	private String password;
	private String phone;
	private String email;
	/**
	 * Kept as the string "1" or "2", not as a number or an enum. The request sends it as it is.
	 */
	private String sex;
	/**
	 * The SMS code has to be set before the register request is built from these fields.
	 */
	private String validCode;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIdCardType() {
		return idCardType;
	}

	public final void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public final String getIdCard() {
		return idCard;
	}

	public final void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getValidCode() {
		return validCode;
	}

	public final void setValidCode(String validCode) {
		this.validCode = validCode;
	}

}
