/*
 * Tracks the selected photo items and keeps each item's selection state in step: 1 when selected,
 * 0 when not. Every change is announced on the default EventBus. An addition posts a
 * SingleChangeEvent, items that leave post a ListChangeEvent, and taking an item out of the
 * pending-removal list posts a ClearEvent. The list is changed only while the instance lock is
 * held, but deselectAlbum lets go of the lock before it updates state and posts. getSelectedAlbums
 * also drops items whose photo no longer exists and returns a copy.
 */
package com.selvavik.hotel.app.photo;

import android.content.Context;

import com.selvavik.hotel.app.photo.event.ClearEvent;
import com.selvavik.hotel.app.photo.event.ListChangeEvent;
import com.selvavik.hotel.app.photo.event.SingleChangeEvent;
import com.selvavik.hotel.app.photo.model.PhotoItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AlbumSelectionManager {
    private final ArrayList<PhotoItem> selectedAlbums;
    private final ArrayList<PhotoItem> pendingRemovals;
    private final Context context; // 用于清理不存在的照片

    public AlbumSelectionManager(Context context) {
        this.context = context;
        this.selectedAlbums = new ArrayList();
        this.pendingRemovals = new ArrayList();
    }

    public final synchronized boolean selectAlbum(PhotoItem photoItem) {
        // contains relies on PhotoItem.equals, so selecting an item that is already in the list
        // returns false and posts no SingleChangeEvent.
        boolean result = !this.selectedAlbums.contains(photoItem);
        if (result) {
            photoItem.setSelectionState(1);
            this.selectedAlbums.add(photoItem);
            SingleChangeEvent event3 = new SingleChangeEvent(photoItem);
            EventBus.getDefault().post(event3);
        }

        // This check runs whether or not the item was just added, so re-selecting an item that is
        // already selected can still post a ClearEvent.
        if (this.pendingRemovals.contains(photoItem)) {
            this.pendingRemovals.remove(photoItem);
            ClearEvent event = new ClearEvent();
            EventBus.getDefault().post(event);
        }

        return result;
    }

    public final synchronized void clearSelection() {
        if (!this.selectedAlbums.isEmpty()) {
            Iterator itr = this.selectedAlbums.iterator();
            while (itr.hasNext()) {
                PhotoItem photoItem = (PhotoItem) itr.next();
                photoItem.setSelectionState(0);
            }
            // The copy is made before clear, so the event carries the items that were deselected
            // and not the emptied list.
            ArrayList changed = new ArrayList(selectedAlbums);
            this.selectedAlbums.clear();
            ListChangeEvent event = new ListChangeEvent(changed);
            EventBus.getDefault().post(event);
        }
    }

    public final synchronized List<PhotoItem> getSelectedAlbums() {
        if (!this.selectedAlbums.isEmpty()) {
            Context context = this.context;
            List<PhotoItem> selected = this.selectedAlbums;
            ArrayList<PhotoItem> aRemove = null;

            // 移除已不存在的照片
            Iterator itr = selected.iterator();
            while (itr.hasNext()) {
                PhotoItem photoItem = (PhotoItem) itr.next();
                // Missing photos are first gathered into aRemove and removed after the loop.
                // Removing them through the list while iterating would throw
                // ConcurrentModificationException.
                if (!photoItem.exists(context)) {
                    if (aRemove == null) {
                        aRemove = new ArrayList();
                    }
                    aRemove.add(photoItem);
                }
            }

            if (aRemove != null) {
                selected.removeAll(aRemove);
            }

            if (aRemove != null) {
                // This is posted only when at least one item was pruned, and it carries only the
                // pruned items.
                ListChangeEvent event = new ListChangeEvent(aRemove);
                EventBus.getDefault().post(event);
            }
        }

        // A fresh copy is returned, so later changes in the manager and changes the caller makes
        // stay separate.
        return new ArrayList(this.selectedAlbums);
    }

    public final synchronized int getSelectedCount() {
        return this.selectedAlbums.size();
    }

    public final synchronized boolean isSelected(PhotoItem photoItem) {
        return this.selectedAlbums.contains(photoItem);
    }

    /**
     * Only the list removal is locked; the state reset and the event post run without the
     * manager's lock held.
     */
    public final boolean deselectAlbum(PhotoItem photoItem) {
        boolean bRemove;
        synchronized (this) {
            bRemove = this.selectedAlbums.remove(photoItem);
        }

        if (bRemove) {
            photoItem.setSelectionState(0);
            // The single-item constructor wraps the item in a one-element list, so isSingleChange
            // reports true to subscribers.
            ListChangeEvent event = new ListChangeEvent(photoItem);
            EventBus.getDefault().post(event);
        }

        return bRemove;
    }
}
