/*
 * HttpException subtype with pass-through constructors, adding nothing but a distinct type to
 * catch; without an explicit statusCode, getStatusCode returns -1.
 */
package com.selvavik.hotel.http.exception;

public class HttpServerException extends HttpException {

	public HttpServerException(Exception e) {
		super(e);
	}

	public HttpServerException(String message, Exception e, int statusCode) {
		super(message, e, statusCode);
	}

	public HttpServerException(String message, Exception e) {
		super(message, e);
	}

	public HttpServerException(String message, int statusCode) {
		super(message, statusCode);
	}

	public HttpServerException(String message) {
		super(message);
	}
}
