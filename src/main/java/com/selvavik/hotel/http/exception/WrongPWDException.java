/*
 * Login-failure exception carrying a public numeric status (13 by default) and optional text in
 * msg; the Exception message itself is always empty.
 */
package com.selvavik.hotel.http.exception;

public class WrongPWDException extends HttpException {

	/**
	 * ExceptionMessages handles 14 separately from every other value.
	 */
	public short	status	= 13;
	public String	msg;

	public WrongPWDException() {
		super("");
	}

	public WrongPWDException(short status) {
		super("");
		this.status = status;
	}

	public WrongPWDException(short status, String msg) {
		super("");
		this.status = status;
		this.msg = msg;
	}
}
