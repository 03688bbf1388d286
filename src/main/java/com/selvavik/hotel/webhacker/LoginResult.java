/*
 * Filled by the login callbacks: status, 1 on success, and login type.
 */
package com.selvavik.hotel.webhacker;

public final class LoginResult {

	public int status;
	public String loginType;
}
