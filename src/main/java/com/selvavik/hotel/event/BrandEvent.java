/*
 * Mutable event with public fields for an enabled flag and a StarHotelCropList.
 */
package com.selvavik.hotel.event;

import com.selvavik.hotel.model.StarHotelCropList;

public final class BrandEvent {
    public boolean enabled;
    public StarHotelCropList cropList;

    public BrandEvent() {
    }
}
