/*
 * Subtype of HttpRefusedException whose constructors all forward unchanged, so it differs only by
 * type for catch blocks and instanceof checks; the status code stays -1 unless a constructor
 * receives one.
 */
package com.selvavik.hotel.http.exception;

public class HttpAuthException extends HttpRefusedException {
	private static final long	serialVersionUID	= 4206324519931063593L;

	public HttpAuthException(Exception e) {
		super(e);
	}

	public HttpAuthException(String message, Exception e, int statusCode) {
		super(message, e, statusCode);
	}

	public HttpAuthException(String message, Exception e) {
		super(message, e);
	}

	public HttpAuthException(String message, int statusCode) {
		super(message, statusCode);
	}

	public HttpAuthException(String message) {
		super(message);
	}
}
