/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.selvavik.hotel.event;

public final class CloseEvent {
    public CloseEvent() {
    }

}
