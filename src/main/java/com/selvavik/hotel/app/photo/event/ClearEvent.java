/*
 * Event with no data, posted by AlbumSelectionManager when a pending removal is undone.
 */
package com.selvavik.hotel.app.photo.event;

public final class ClearEvent {
    public ClearEvent() {
    }
}
