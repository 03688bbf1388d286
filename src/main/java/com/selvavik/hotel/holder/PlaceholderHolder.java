/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.selvavik.hotel.holder;

public final class PlaceholderHolder {
    public PlaceholderHolder() {
    }
}
