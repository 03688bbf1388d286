/*
 * Signing response with a success flag, a content text and the sign string.
 */
package com.selvavik.hotel.model;

public class SignResult extends BaseModel {
	public boolean isSuccess;
	public String content;
	public String sign;
}
