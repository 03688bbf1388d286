/*
 * Intermediate HttpException subtype extended by HttpAuthException; its constructors forward
 * unchanged, so only the type distinguishes it, and the status code stays -1 unless given.
 */
package com.selvavik.hotel.http.exception;

public class HttpRefusedException extends HttpException {

	public HttpRefusedException(Exception e) {
		super(e);
	}

	public HttpRefusedException(String message, Exception e, int statusCode) {
		super(message, e, statusCode);
	}

	public HttpRefusedException(String message, Exception e) {
		super(message, e);
	}

	public HttpRefusedException(String message, int statusCode) {
		super(message, statusCode);
	}

	public HttpRefusedException(String message) {
		super(message);
	}
}
