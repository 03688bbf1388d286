/*
 * Plain mutable holder for one token string.
 */
package com.selvavik.hotel.webhacker;

public final class LoginToken {

	public String token;
}
