/*
 * Unchecked exception thrown by the view injector, carrying a message, a wrapped cause, or both.
 */
package com.selvavik.hotel.utility.inject;

/**
 * 注解注入的异常
 */
public class InjectException extends RuntimeException {

    public InjectException(String detailMessage) {
        super(detailMessage);
    }

    public InjectException(Exception e) {
        super(e);
    }

    public InjectException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }

}
