/*
 * Marker event with no data; subscribers react to its type alone.
 */
package com.selvavik.hotel.event;

public final class BalanceChangedEvent {
    public BalanceChangedEvent() {
    }
}
