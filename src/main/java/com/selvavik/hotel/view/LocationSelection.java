/*
 * Plain holder pairing a chosen InnLocation with an int index.
 */
package com.selvavik.hotel.view;

import com.selvavik.hotel.location.InnLocation;

public final class LocationSelection {
    public InnLocation location;
    public int index;
}
