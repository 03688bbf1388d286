/*
 * HttpException subtype whose constructors all pass straight through; callers tell it apart only
 * by type, and its status code stays -1 unless one is supplied.
 */
package com.selvavik.hotel.http.exception;

public class HttpRequestException extends HttpException {

	public HttpRequestException(Exception e) {
		super(e);
	}

	public HttpRequestException(String message, Exception e, int statusCode) {
		super(message, e, statusCode);
	}

	public HttpRequestException(String message, Exception e) {
		super(message, e);
	}

	public HttpRequestException(String message, int statusCode) {
		super(message, statusCode);
	}

	public HttpRequestException(String message) {
		super(message);
	}
}
