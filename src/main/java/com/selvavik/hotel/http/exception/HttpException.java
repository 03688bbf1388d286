/*
 * Base checked exception for the HTTP layer that can carry a numeric status code besides the
 * message and cause.
 */
package com.selvavik.hotel.http.exception;

public class HttpException extends Exception {
	/**
	 * -1 marks that no status code was supplied; only the constructors taking statusCode change
	 * it.
	 */
	private int	statusCode	= -1;

	public HttpException(Exception e) {
		super(e);
	}

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public HttpException(String message, Exception e) {
		super(message, e);
	}

	public HttpException(String message, Exception e, int statusCode) {
		super(message, e);
		this.statusCode = statusCode;
	}

	public HttpException(int statusCode) {
		// Uses a fixed server-error prompt as the message.
		this("服务器好像有问题，请重试～", statusCode);
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		// Shows only the status code, not the message, so text built from toString loses the
		// message.
		return "HttpException{" +
			"statusCode=" + statusCode +
			'}';
	}
}
