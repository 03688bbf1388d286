/*
 * Works like WrongPWDException, but status defaults to 902. status and msg are public fields, and
 * the Exception message is always empty.
 */
package com.selvavik.hotel.http.exception;

/**
 * 服务器返回的消息中status = 902为错误
 */
public class WrongTokenException extends HttpException {

	public short	status	= 902;
	public String	msg;

	public WrongTokenException() {
		super("");
	}

	public WrongTokenException(short status) {
		super("");
		this.status = status;
	}

	public WrongTokenException(short status, String msg) {
		super("");
		this.status = status;
		this.msg = msg;
	}
}
