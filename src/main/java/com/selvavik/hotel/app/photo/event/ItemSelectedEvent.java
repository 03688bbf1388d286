/*
 * Event carrying a single PhotoItem, kept in a private final field set at construction.
 */
package com.selvavik.hotel.app.photo.event;

import com.selvavik.hotel.app.photo.model.PhotoItem;

public final class ItemSelectedEvent {
    private final PhotoItem item;

    public ItemSelectedEvent(PhotoItem photoItem) {
        this.item = photoItem;
    }
}
