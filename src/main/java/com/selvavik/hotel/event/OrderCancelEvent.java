/*
 * Event carrying one text string in a public, reassignable field.
 */
package com.selvavik.hotel.event;

public final class OrderCancelEvent {
    public String text;

    public OrderCancelEvent(String text) {
        this.text = text;
    }
}
