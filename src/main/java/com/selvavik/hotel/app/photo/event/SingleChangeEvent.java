/*
 * Event for one newly selected item, held in a private list that only ever contains that item.
 * Because of that, isSingleChange is true and getSingleItem returns the item without throwing.
 */
package com.selvavik.hotel.app.photo.event;

import com.selvavik.hotel.app.photo.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public final class SingleChangeEvent {
    private final List<PhotoItem> items;

    public SingleChangeEvent(PhotoItem photoItem) {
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
