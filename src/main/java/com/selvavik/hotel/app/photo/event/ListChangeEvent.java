/*
 * Event listing photo items whose selection changed, either a supplied list stored as is or one
 * item wrapped in a new list. getSingleItem throws IllegalStateException unless isSingleChange is
 * true, which includes the empty-list case.
 */
package com.selvavik.hotel.app.photo.event;

import com.selvavik.hotel.app.photo.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public final class ListChangeEvent {
    private final List<PhotoItem> items;

    public ListChangeEvent(List<PhotoItem> items) {
        this.items = items;
    }

    public ListChangeEvent(PhotoItem photoItem) {
        this.items = new ArrayList();
        items.add(photoItem);
    }

    public final PhotoItem getSingleItem() {
        if (!this.isSingleChange()) {
            throw new IllegalStateException("Can only call this when isSingleChange returns true");
        }
        return (PhotoItem) items.get(0);
    }

    public final boolean isSingleChange() {
        return items.size() == 1;
    }
}
