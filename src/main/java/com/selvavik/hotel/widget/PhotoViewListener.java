package com.selvavik.hotel.widget;

/**
 * Listener handed to a PhotoView together with the page it shows (PhotoLoadCallback); it declares
 * no callbacks.
 */
public interface PhotoViewListener {
}
