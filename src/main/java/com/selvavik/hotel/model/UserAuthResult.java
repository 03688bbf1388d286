/*
 * Authentication response holding a uid and a token string, set and read through plain accessors.
 */
package com.selvavik.hotel.model;

public class UserAuthResult extends BaseModel {

	private String uid;
	private String token;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

}
