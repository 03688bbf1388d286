/*
 * Holds the column projection used when reading location search rows, with the base id column
 * first.
 */
package com.selvavik.hotel.data;

import android.provider.BaseColumns;

public final class LocationSearchTable implements BaseColumns
{

    public static String[] locationProjection = {
            _ID, "radius", "lat", "lnt", "cache_time", "check_date", "sh"
    };

}
