/*
 * Callback with one no-argument method to run an action.
 */
package com.selvavik.hotel.widget;

public interface ActionCallback {
    void onAction();
}
