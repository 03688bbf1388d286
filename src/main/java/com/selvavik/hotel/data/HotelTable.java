/*
 * Holds the column projection used when reading hotel rows, with the base id column first and the
 * hotel fields after it.
 */
package com.selvavik.hotel.data;

import android.provider.BaseColumns;

public final class HotelTable implements BaseColumns
{

    public static String[] hotelProjection = {
            _ID, "hid", "radiusId", "name", "hotelGroup", "address",
            "latitude", "longtitude", "status", "minPrice", "minpriceDec",
            "tags", "logo", "rate", "sv", "act", "pt", "rt"
    };

}
