/*
 * Network-failure exception carrying a default user prompt, a caller's message or a wrapped cause.
 */
package com.selvavik.hotel.http.exception;

public class BadNetworkException extends HttpException {
    public BadNetworkException(){
        super("网络好像有问题，请重试～");
    }
	public BadNetworkException(String message) {
		super(message);
	}

	public BadNetworkException(Exception e) {
		super(e);
	}
}
