/*
 * Keeps a static list of LoadingDialogs; unregister removes one while holding the list's lock.
 */
package com.selvavik.hotel.widget;

import java.util.LinkedList;

public final class ListenerRegistry {
    private static LinkedList<LoadingDialog> listeners = new LinkedList<>();

    public static void unregister(LoadingDialog listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
