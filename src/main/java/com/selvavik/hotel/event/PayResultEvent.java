package com.selvavik.hotel.event;

/**
 * Posted when a payment came back; has no state, the pay screen then checks the order's result.
 */
public final class PayResultEvent {
    /**
     * Subscribers react to the event type alone.
     */
    public PayResultEvent() {
    }
}
